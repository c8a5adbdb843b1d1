/*
 * Handles the currency list response: it stores the list on the fragment and in Session, and fills
 * in a missing filter currency. It then saves the filter and sets up clustering if the map already
 * exists. Failures show a connection error.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.NamesItemsResponse;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class HomeDataCallback extends BaseCallback {

  final HomeFragment homeFragment;

  HomeDataCallback(HomeFragment homeFragment, Activity activity) {
    super(activity);
    this.homeFragment = homeFragment;
  }

  @Override
  public void onResult(Object response, boolean isCache) {
    // The cast requires a NamesItemsResponse, and the later get(0) calls require at least one
    // item.
    homeFragment.currencies = ((NamesItemsResponse) response).getItems();
    Session.saveCurrencies(homeFragment.currencies);
    // A currency already set is kept. Only a missing one defaults to the first item.
    if (homeFragment.filter.getCurrency() == null) {
      homeFragment.filter.setCurrency(homeFragment.currencies.get(0));
    }
    Session.saveFilterObject(homeFragment.filter);
    // The first item is always saved as the USD currency, whatever the filter holds.
    Session.saveCurrencyUsd(homeFragment.currencies.get(0));
    // Without a map yet, cluster setup is left to whatever code creates the map.
    if(homeFragment.map != null)
      homeFragment.setupClusterManager();
  }

  @Override
  public void onFailure(CallbackRequest<String> request) {
    super.onFailure(request);
    homeFragment.showConnectionError();
  }

  @Override
  public void onComplete() {

  }
}
