package mobi.ixtevan.squaremeter.activity;

/**
 * Moves the location to the first returned place.
 */
class PlaceDetailsCallback
    implements com.google.android.gms.common.api.j<com.google.android.gms.location.places.e>
{

    @Override
    public void a(com.google.android.gms.location.places.e buffer)
    {
        // Every path calls buffer.a(). A new early return must do the same.
        if (!buffer.b().c())
        {
            buffer.a();
        } else
        {
            com.google.android.gms.location.places.d place = buffer.b(0);
            activity.setLocation(place.b());
            LocationActivity.access$700(activity, place.b());
            buffer.a();
        }
    }

    PlaceDetailsCallback(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
