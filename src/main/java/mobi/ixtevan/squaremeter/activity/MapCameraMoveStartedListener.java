package mobi.ixtevan.squaremeter.activity;

class MapCameraMoveStartedListener
    implements com.google.android.gms.maps.c.c_2
{

    /**
     * Camera move starts are received, but the body is empty.
     */
    @Override
    public void a(int i)
    {
    }

    MapCameraMoveStartedListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
