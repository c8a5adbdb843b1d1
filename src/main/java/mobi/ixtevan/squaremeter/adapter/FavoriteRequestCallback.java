package mobi.ixtevan.squaremeter.adapter;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.HouseItem;

/**
 * Runs the same way whether or not fast is set. pos is the position captured when the row was
 * bound. A failed request reaches onComplete, which flips the item's favorite back.
 */
class FavoriteRequestCallback extends BaseCallback {
	
	final boolean delete;
	final int pos;
	final HouseAdapter parent;
	
	FavoriteRequestCallback(HouseAdapter houseAdapter, Activity activity, boolean delete, int position) {
		super(activity);
		parent=houseAdapter;
		this.delete = delete;
		pos= position;
	}

	@Override
	public void onComplete() {
		HouseItem item = (HouseItem) parent.items.get(pos);
		item.setFavorite(!item.isFavorite());
		parent.notifyDataSetChanged();
	}

	@Override
	public void onResult(Object result, boolean fast) {
		// For deletes, the row at pos is removed from the adapter's list before the refresh.
		if (delete) {
			parent.items.remove(pos);
			parent.notifyDataSetChanged();
		}
		else {
			parent.notifyDataSetChanged();
		}
		// selectListener must already be set, or this call fails.
		parent.selectListener.onItemSelect(pos);
	}
}
