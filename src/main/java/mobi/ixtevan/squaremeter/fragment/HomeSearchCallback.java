/*
 * Passes a pins search response to the fragment, and shows a connection error when the request
 * fails.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class HomeSearchCallback extends BaseCallback {

  final HomeFragment homeFragment;

  HomeSearchCallback(HomeFragment homeFragment, Activity activity) {
    super(activity);
    this.homeFragment = homeFragment;
  }

  @Override
  public void onResult(Object response, boolean isCache) {
    // The raw response goes to onPinsLoaded, and any cast or parsing happens there.
    homeFragment.onPinsLoaded(response);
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
