/*
 * Passes a list-items response to the fragment, and shows a connection error when the request
 * fails.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class HomeListCallback extends BaseCallback {

  final HomeFragment homeFragment;

  HomeListCallback(HomeFragment homeFragment, Activity activity) {
    super(activity);
    this.homeFragment = homeFragment;
  }

  @Override
  public void onResult(Object response, boolean isCache) {
    // Delivers into onAmenitiesLoaded, the same handler HomeLoadCallback uses.
    homeFragment.onAmenitiesLoaded(response);
  }

  @Override
  public void onFailure(CallbackRequest<String> request) {
    // The inherited failure handling runs first, then the fragment shows its connection error.
    super.onFailure(request);
    homeFragment.showConnectionError();
  }

  @Override
  public void onComplete() {

  }
}
