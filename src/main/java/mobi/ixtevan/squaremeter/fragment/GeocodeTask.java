/*
 * Resolves one address for a location off the main thread through home.geocoder, then hands the
 * result to home.showAddress on the main thread.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.location.Address;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Address resolver task.
 */
class GeocodeTask extends AsyncTask<Void, Void, List<Address>> {

  final HomeFragment home;
  final LatLng location;
  List<Address> addresses;

  GeocodeTask(HomeFragment home, LatLng location) {
    this.home = home;
    this.location = location;
  }

  @Override
  protected List<Address> doInBackground(Void... params) {
    try {
      // Asks for at most one result. On IOException, addresses keeps its previous value, which is
      // null on a first run, and that value is passed to showAddress.
      addresses = home.geocoder.getFromLocation(location.latitude,
          location.longitude, 1);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return addresses;
  }

  @Override
  public void onPostExecute(List<Address> result) {
    onAddresses(result);
  }

  public void onAddresses(List<Address> addresses) {
    home.showAddress(addresses);
  }
}
