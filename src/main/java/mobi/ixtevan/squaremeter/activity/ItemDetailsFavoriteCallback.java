/*
 * Finishes a favourite toggle on the item details screen. The returned favourites list is
 * broadcast, and on completion the item's favourite flag and its view's selected state are flipped
 * together.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.response.FavoritesResponse;

class ItemDetailsFavoriteCallback extends BaseCallback {

    final ItemDetailsActivity activity;
    final HouseItem item;
    final View favoriteView;

    ItemDetailsFavoriteCallback(ItemDetailsActivity itemDetailsActivity, Activity activity,
                                HouseItem houseItem, View view) {
        super(activity);
        this.activity = itemDetailsActivity;
        this.item = houseItem;
        this.favoriteView = view;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        FavoritesResponse response = (FavoritesResponse) result;
        // The broadcast action and the extra key are fixed strings, so receivers must match them
        // exactly.
        Intent intent = new Intent("update_favorites_from_list");
        intent.putExtra("favorites_list", response.getFavorites());
        activity.sendBroadcast(intent, true);
    }

    @Override
    public void onComplete() {
        // Toggles from the current value: a favourite item becomes non-favourite, and the view's
        // selected state then copies the new flag.
        item.setFavorite(!item.isFavorite());
        favoriteView.setSelected(item.isFavorite());
    }

}
