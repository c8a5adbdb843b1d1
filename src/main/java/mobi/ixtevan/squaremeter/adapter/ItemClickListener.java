/*
 * Opens the details screen for the bound listing on a row click by posting an OpenDetailsTask, so
 * the activity starts after the current click handling returns.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.os.Handler;
import android.view.View;

import mobi.ixtevan.squaremeter.model.HouseItem;

class ItemClickListener implements View.OnClickListener {
	final HouseAdapter parent;
	final HouseItem item;
	ItemClickListener(HouseAdapter houseAdapter, HouseItem hi) {
		parent=houseAdapter;
		item=hi;
	}

	@Override
	public void onClick(View view) {

		// The Handler uses the clicking thread's Looper; click callbacks arrive on the main
		// thread, which has one.
		final Handler handler = new Handler();
		handler.post(new OpenDetailsTask(this));
	}

}
