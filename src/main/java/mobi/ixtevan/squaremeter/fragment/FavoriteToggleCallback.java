/*
 * Applies a confirmed favorite toggle to a house item in FavoritesFragment: it broadcasts
 * "favorite_update_broadcast", flips the item's favorite flag and mirrors it on the tapped view.
 * When removeFromList is set, it also drops the item from the owner's favorites list before the
 * adapter is refreshed.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;
import android.view.View;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.HouseItem;

class FavoriteToggleCallback extends BaseCallback {
    private final FavoritesFragment owner;
    private final HouseItem houseItem;
    private final View view;
    private final boolean removeFromList;
    private final int position;

    FavoriteToggleCallback(FavoritesFragment owner, Activity activity, HouseItem houseItem, View view, boolean removeFromList, int position) {
        super(activity);
        this.owner = owner;
        this.houseItem = houseItem;
        this.view = view;
        this.removeFromList = removeFromList;
        this.position = position;
    }

    @Override
    public void onResult(Object result, boolean fromCache) {
        owner.broadcastAction("favorite_update_broadcast", true);
        // Flip the flag first, so the next line marks the view with the new state rather than the
        // old one.
        houseItem.setFavorite(!houseItem.isFavorite());
        view.setSelected(houseItem.isFavorite());
        if (removeFromList) {
            // position must still index the same entry in owner.favorites as when the callback was
            // built, because removal is by index and not by item.
            owner.favorites.remove(position);
            owner.adapter.notifyDataSetChanged();
        } else
            owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete() {

    }
}
