/*
 * Takes one page of house items for FavoritesFragment. Page 1 replaces the owner's favorites list
 * and later pages are appended to it. The callback then records whether more pages exist in
 * pendingRefresh and which page to ask for next, and rebuilds the list through setupAdapter.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.response.ItemDisplayResponse;
import mobi.ixtevan.squaremeter.location.AppUtils;

class FeaturedListCallback extends BaseCallback {
    private final FavoritesFragment owner;

    FeaturedListCallback(FavoritesFragment owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onResult(Object result, boolean fromCache) {
        ItemDisplayResponse resultResponse = (ItemDisplayResponse) result;
        ArrayList<HouseItem> items = resultResponse.getItems();
        if (resultResponse.getCurrentPage() == 1) {
            // The first page replaces the list, so a reload starting at page 1 does not keep stale
            // entries.
            owner.favorites = items;
        } else
            owner.favorites.addAll(items);
        owner.pendingRefresh = resultResponse.hasMore();
        // Derived from the page just received, e.g. currentPage 3 sets page to 4.
        owner.page = resultResponse.getCurrentPage() + 1;
        owner.setupAdapter();

    }

    @Override
    public void onComplete() {
        // Only writes a log line; the list state is left as it is.
        AppUtils.log("failed");
    }
}
