/*
 * Stores the categories response on the fragment and in Session, and shows a connection error on
 * failure.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.CategoriesResponse;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class HomeInfoCallback extends BaseCallback {

  final HomeFragment homeFragment;

  HomeInfoCallback(HomeFragment homeFragment, Activity activity) {
    super(activity);
    this.homeFragment = homeFragment;
  }

  @Override
  public void onResult(Object response, boolean isCache) {
    // The cast requires a CategoriesResponse, and any other type throws ClassCastException.
    CategoriesResponse categoriesResponse = ((CategoriesResponse) response);
    homeFragment.categories = categoriesResponse.getCategories();
    Session.saveCategories(homeFragment.categories);
  }

  @Override
  public void onFailure(CallbackRequest<String> request) {
    // The base failure handling runs before the fragment's connection error, in both this and the
    // sibling callbacks.
    super.onFailure(request);
    homeFragment.showConnectionError();
  }

  @Override
  public void onComplete() {

  }
}
