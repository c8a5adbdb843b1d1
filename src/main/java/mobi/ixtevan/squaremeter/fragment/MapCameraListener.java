/*
 * Reacts to the map settling after a move. It writes the camera target and visible bounds into the
 * home fragment's filter, narrows place autocomplete to those bounds, reverse-geocodes the centre
 * and schedules a reset 1.5 seconds later.
 */
package mobi.ixtevan.squaremeter.fragment;

import com.google.android.gms.maps.model.LatLng;

class MapCameraListener implements com.google.android.gms.maps.GoogleMap.OnCameraIdleListener {

    final HomeFragment home;

    MapCameraListener(final HomeFragment home) {
        this.home = home;

    }

    @Override
    public void onCameraIdle() {

        // Clears every pending runnable on the shared handler, including an earlier HomeResetTask,
        // so only the latest idle schedules one.
        home.handler.removeCallbacksAndMessages(null);
        final LatLng location = home.map.getCameraPosition().target;

        home.filter.setLatitude(location.latitude);
        home.filter.setLongitude(location.longitude);
        home.mapBounds = home.map.getProjection().getVisibleRegion().latLngBounds;

        home.filter.setMinLatitude(home.mapBounds.southwest.latitude);
        home.filter.setMinLongitude(home.mapBounds.southwest.longitude);
        home.filter.setMaxLatitude(home.mapBounds.northeast.latitude);
        home.filter.setMaxLongitude(home.mapBounds.northeast.longitude);
        if (home.mapBounds != null) {
            home.centerLayoutAdapter.setBounds(home.mapBounds);
        }

        home.searchAddressAt(location);
        home.handler.postDelayed(new HomeResetTask(this), 1500);

    }
}
