package mobi.ixtevan.squaremeter.activity;

class MapCameraIdleListener
    implements com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
{

    /**
     * Camera move events are received and no action is taken.
     */
    @Override
    public void onCameraMove()
    {
    }

    MapCameraIdleListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
