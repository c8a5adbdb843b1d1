package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.response.ItemDisplayResponse;

/**
 * Handles each page of the user's items and then always rebuilds or updates the adapter.
 */
class ProfileLoadCallback extends BaseCallback {

    final ProfileFragment profileFragment;

    ProfileLoadCallback(ProfileFragment fragment, Activity activity) {
        super(activity);
        this.profileFragment = fragment;
    }

    @Override
    public void onResult(Object response, boolean fast)
    {
        // The loading indicator is hidden before the response is parsed.
        profileFragment.hideLoading(profileFragment.listView);

        ItemDisplayResponse res = (ItemDisplayResponse) response;
        ArrayList<HouseItem> currentItems = res.getItems();
        if (currentItems != null && currentItems.size() > 0) {

            if (res.getCurrentPage() == 1) { //first page
                profileFragment.items = currentItems; //each refresh resets the items list

            } else

            {
                // Appending relies on items already holding the earlier pages.
                profileFragment.items.addAll(currentItems); //each load more adds the new items to the previous list
            }

            profileFragment.pendingRefresh = res.hasMore();
            // The next page is the one after the page returned. For example, currentPage 2 makes
            // the next request ask for page 3.
            profileFragment.page = res.getCurrentPage() + 1;

        } else if (res.getCurrentPage() == 1)

        {

            // Only an empty first page empties the list; an empty later page keeps the earlier ones.
            profileFragment.items = new ArrayList<HouseItem>();
        }

        profileFragment.setupAdapter(); //call the setup adapter method
    }

    @Override
    public void onComplete()
    {
    }
}
