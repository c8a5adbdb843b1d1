/*
 * Opens the detail screen for the item fetched after a notification tap. Unknown errors return
 * false and onError does nothing, so a failed lookup leads to no action from this class. On
 * success, only the first item of the response is used.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.activity.ItemDetailsActivity;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.response.ItemDisplayResponse;
import mobi.ixtevan.squaremeter.network.CallbackRequest;
import mobi.ixtevan.squaremeter.api.ApiResponse;

class ItemDetailsCallback extends BaseCallback {
    private final ItemClickListener clickListener;

    ItemDetailsCallback(ItemClickListener clickListener, Activity activity) {
        super(activity);
        this.clickListener = clickListener;
    }

    @Override
    protected boolean handleUnknownError(String resultFailConnection, ApiResponse response) {
        return false;
    }

    @Override
    public void onError(CallbackRequest<String> request) {

    }

    @Override
    public void onResult(Object result, boolean fromCache) {
        ItemDisplayResponse response = (ItemDisplayResponse) result;
        ArrayList<HouseItem> items = response.getItems();
        // An empty result opens nothing.
        if (items.size() > 0) {
            HouseItem item = items.get(0);
            Intent intent = new Intent(clickListener.owner.context, ItemDetailsActivity.class);
            // The HouseItem travels as an intent extra, so it must be Parcelable or Serializable
            // for putExtra to accept it.
            intent.putExtra("house_item", item);
            intent.putExtra("is_from_chat_tag", false);
            // Started from the fragment reached through the click listener, not from the activity
            // stored by the base callback.
            clickListener.owner.startActivity(intent);
        }

    }

    @Override
    public void onComplete() {

    }
}
