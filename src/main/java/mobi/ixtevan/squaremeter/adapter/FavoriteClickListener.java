/*
 * Forwards a click on the edit button to the adapter's actionListener with the row position;
 * setActionListener must have been called before such a click.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
	final HouseAdapter parent;
	final int pos;
	FavoriteClickListener(HouseAdapter houseAdapter, int position) {
		parent=houseAdapter;
		pos=position;
	}

	@Override
	public void onClick(View v) {
		parent.actionListener.onItemAction(pos);
	}
}
