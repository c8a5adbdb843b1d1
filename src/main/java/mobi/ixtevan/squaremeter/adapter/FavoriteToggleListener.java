/*
 * Toggles the bound item's favorite through HouseAdapter.toggleFavorite; passing false keeps the
 * row in the list, and the clicked view is passed so its selected state follows the new flag.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.view.View;

import mobi.ixtevan.squaremeter.model.HouseItem;

class FavoriteToggleListener implements View.OnClickListener {
	final HouseAdapter parent;
	final HouseItem item;
	final int pos;
	FavoriteToggleListener(HouseAdapter houseAdapter, HouseItem hi, int position) {
		parent=houseAdapter;
		item=hi;
		pos=position;
	}

	@Override
	public void onClick(View v) {
		parent.toggleFavorite(v,item,false,pos);
	}
}
