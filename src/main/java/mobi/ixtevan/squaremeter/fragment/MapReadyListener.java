/*
 * Receives the map's camera-move events and holds the home fragment, but its handler does nothing.
 */
package mobi.ixtevan.squaremeter.fragment;

import com.google.android.gms.maps.GoogleMap;

class MapReadyListener implements GoogleMap.OnCameraMoveListener {

  final HomeFragment home;

  MapReadyListener(HomeFragment home) {
    this.home = home;
  }

  @Override
  public void onCameraMove() {
  }
}
