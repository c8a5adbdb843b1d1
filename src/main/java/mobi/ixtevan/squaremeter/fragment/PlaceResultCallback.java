package mobi.ixtevan.squaremeter.fragment;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.d;
import com.google.android.gms.location.places.e;

import mobi.ixtevan.squaremeter.location.AppUtils;

class PlaceResultCallback implements ResultCallback<e> {

  final HomeFragment home;

  PlaceResultCallback(HomeFragment home) {
    this.home = home;
  }

  @Override
  public void onResult(e places) {
    // places.a() is called on both exit paths before returning.
    if (!places.b().c()) {
      places.a();
      return;
    }
    // Only the element at index 0 is used.
    d place = places.b(0);
    AppUtils.AppLog.log(home.locationInput);
    home.searchAddressAt(place.b());
    places.a();
  }


}
