/*
 * Moves the home map camera to the first place of a successful place lookup, releasing the place
 * buffer in every case.
 */
package mobi.ixtevan.squaremeter.fragment;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;

import mobi.ixtevan.squaremeter.location.AppUtils;

class PlaceResultCallback implements ResultCallback<PlaceBuffer> {

  final HomeFragment home;

  PlaceResultCallback(HomeFragment home) {
    this.home = home;
  }

  @Override
  public void onResult(PlaceBuffer places) {
    // places.release() is called on both exit paths before returning.
    if (!places.getStatus().isSuccess()) {
      places.release();
      return;
    }
    // Only the first place is used. A successful buffer is assumed to hold at least one entry.
    Place place = places.get(0);
    AppUtils.log(home.locationInput);
    // The camera moves to the place's coordinates after the location input is logged.
    home.moveCamera(place.getLatLng());
    places.release();
  }


}
