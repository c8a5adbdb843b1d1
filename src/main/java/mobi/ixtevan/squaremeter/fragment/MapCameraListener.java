package mobi.ixtevan.squaremeter.fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Camera-idle handler. It copies the map centre and visible bounds into the shared filter and
 * starts a reverse-geocode of the centre.
 */
class MapCameraListener implements com.google.android.gms.maps.c.a_2 {

    final HomeFragment home;

    MapCameraListener(final HomeFragment home) {
        this.home = home;

    }

    @Override
    public void a() {

        // Drops any HomeResetTask still pending, so only the latest idle, 1500 ms after the camera
        // stops, runs it.
        home.handler.removeCallbacksAndMessages(null);
        final LatLng location = home.map.a().a;

        home.filter.setLatitude(location.a);
        home.filter.setLongitude(location.b);
        LatLngBounds southWest = home.mapBounds;
        home.mapBounds = home.map.e().a().e;

        home.filter.setSouthWestLatitude(home.mapBounds.a.a);
        home.filter.setSouthWestLongitude(home.mapBounds.a.b);
        home.filter.setNorthEastLatitude(home.mapBounds.b.a);
        home.filter.setNorthEastLongitude(home.mapBounds.b.b);
        if (home.mapBounds != null) {
            home.centerLayoutAdapter.setBounds(home.mapBounds);
        }

        home.searchAddressAt(location);
        home.handler.postDelayed(new HomeResetTask(this), 1500);

    }
}
