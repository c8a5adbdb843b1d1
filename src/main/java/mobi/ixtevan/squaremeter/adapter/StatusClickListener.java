/*
 * In selection mode, passes the clicked row's position to the adapter's selectListener, which must
 * be set before any click.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.view.View;

class StatusClickListener implements View.OnClickListener {
	final HouseAdapter parent;
	final int pos;
	StatusClickListener(HouseAdapter houseAdapter, int position) {
		parent=houseAdapter;
		pos=position;
	}

	@Override
	public void onClick(View v) {
		parent.selectListener.onItemSelect(pos);
	}
}
