/*
 * Loads the full item for the details screen: the first item in the response becomes activity.item
 * and the screen is bound from it. On failure the base handling runs and then the connection error
 * is shown.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.response.ItemDisplayResponse;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class ItemDetailsLoadCallback extends BaseCallback {

    final ItemDetailsActivity activity;

    ItemDetailsLoadCallback(ItemDetailsActivity itemDetailsActivity, Activity host) {
        super(host);
        this.activity = itemDetailsActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        ItemDisplayResponse response = (ItemDisplayResponse) result;
        // A null or empty item list leaves activity.item and the screen untouched, and when
        // several items arrive only the first is used.
        if (response.getItems() != null && response.getItems().size() > 0) {
            // Set before bindData is called, so binding sees the new item.
            activity.item = (HouseItem) response.getItems().get(0);
            activity.bindData();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure(CallbackRequest<String> request) {
        super.onFailure(request);
        activity.showConnectionError();
    }

}
