package mobi.ixtevan.squaremeter.activity;

class MapCameraIdleListener
    implements com.google.android.gms.maps.c.b
{

    /**
     * Camera idle events are received and no action is taken.
     */
    @Override
    public void a()
    {
    }

    MapCameraIdleListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
