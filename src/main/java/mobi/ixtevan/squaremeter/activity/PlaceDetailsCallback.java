/*
 * Handles the place details lookup started from a suggestion: on success it geocodes and centres
 * the map on the returned place, then frees the buffer.
 */
package mobi.ixtevan.squaremeter.activity;

class PlaceDetailsCallback
    implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.places.PlaceBuffer>
{

    @Override
    public void onResult(com.google.android.gms.location.places.PlaceBuffer buffer)
    {
        // Every path calls buffer.release(). A new early return must do the same.
        if (!buffer.getStatus().isSuccess())
        {
            buffer.release();
        } else
        {
            // Only the first place is used, and it is read before release because buffer contents
            // are invalid after it.
            com.google.android.gms.location.places.Place place = buffer.get(0);
            activity.reverseGeocode(place.getLatLng());
            activity.moveCamera(place.getLatLng());
            buffer.release();
        }
    }

    PlaceDetailsCallback(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
