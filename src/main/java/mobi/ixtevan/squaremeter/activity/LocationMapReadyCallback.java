/*
 * Each time the map camera comes to rest, picks a point, passes the visible bounds to the
 * suggestions adapter and reverse-geocodes that point through LocationActivity.
 */
package mobi.ixtevan.squaremeter.activity;

import com.google.android.gms.maps.model.LatLng;

class LocationMapReadyCallback
    implements com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
{

    @Override
    public void onCameraIdle()
    {
        LatLng latlng;
        // The item's own coordinates are used only once; later the map's position is taken.
        if (activity.isEdit && activity.useItemPosition)
        {
            latlng = new LatLng(activity.item.getLatitude(), activity.item.getLongitude());
            activity.useItemPosition = false;
        } else
        {
            // target is the point at the map's centre, so after the first edit pass the address
            // follows the centre of the screen.
            latlng = activity.map.getCameraPosition().target;
        }
        activity.bounds = activity.map.getProjection().getVisibleRegion().latLngBounds;
        // The adapter only gets new bounds when both exist; otherwise it keeps whatever it had
        // before.
        if (activity.bounds != null && activity.adapter != null)
        {
            activity.adapter.setBounds(activity.bounds);
        }
        activity.reverseGeocode(latlng);
    }

    LocationMapReadyCallback(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
