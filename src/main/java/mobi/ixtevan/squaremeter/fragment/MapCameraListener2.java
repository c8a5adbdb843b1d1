/*
 * Receives the map's camera-move-started events and holds the home fragment, but its handler does
 * nothing.
 */
package mobi.ixtevan.squaremeter.fragment;

import com.google.android.gms.maps.GoogleMap;

class MapCameraListener2 implements GoogleMap.OnCameraMoveStartedListener {

  final HomeFragment home;

  MapCameraListener2(HomeFragment home) {
    this.home = home;
  }

  @Override
  public void onCameraMoveStarted(int i) {
  }
}
