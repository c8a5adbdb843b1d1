/*
 * Receives camera move start events from LocationActivity's map and ignores them, including the
 * reason code passed in.
 */
package mobi.ixtevan.squaremeter.activity;

class MapCameraMoveStartedListener
    implements com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
{

    @Override
    public void onCameraMoveStarted(int i)
    {
    }

    MapCameraMoveStartedListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
