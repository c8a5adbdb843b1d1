/*
 * Starts ItemDetailsActivity with the clicked HouseItem under the extra key house_item, using the
 * adapter's context. Because putExtra accepts it, HouseItem must be Serializable or Parcelable.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Intent;

import mobi.ixtevan.squaremeter.activity.ItemDetailsActivity;

class OpenDetailsTask implements Runnable {
	final ItemClickListener parent;
	OpenDetailsTask(ItemClickListener itemClickListener) {
		parent=itemClickListener;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(parent.parent.context, ItemDetailsActivity.class);
		intent.putExtra("house_item", parent.item);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		parent.parent.context.startActivity(intent);
	}

}
