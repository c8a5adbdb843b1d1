/*
 * Handles the item-detail request for HomeFragment. On success it stores the returned items as the
 * fragment's results and shows them. On failure it runs the base handling, then shows a connection
 * error.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.ItemDisplayResponse;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class DetailCallback extends BaseCallback {
    final HomeFragment outer;

    DetailCallback(HomeFragment fragment, Activity activity){
        super(activity);
        this.outer = fragment;
    }

    @Override
    public void onResult(Object result, boolean fromCache) {
        // The cast assumes the request yields an ItemDisplayResponse; any other type throws
        // ClassCastException.
        final ItemDisplayResponse displayResponse = (ItemDisplayResponse) result;
        outer.results = displayResponse.getItems();
        outer.showSearchResults();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure(CallbackRequest<String> request) {
        super.onFailure(request);
        outer.showConnectionError();
    }
}
