/*
 * Shares the current item when tapped, passing the activity's shareUrl and item as they are at
 * click time, not at construction.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class ItemDetailsShareClickListener implements View.OnClickListener {

    final ItemDetailsActivity activity;

    ItemDetailsShareClickListener(ItemDetailsActivity itemDetailsActivity) {
        this.activity = itemDetailsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.shareContent(activity.shareUrl, activity.item);
    }
}
