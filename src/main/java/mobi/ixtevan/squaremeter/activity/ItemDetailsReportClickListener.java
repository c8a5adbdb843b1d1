/*
 * Opens the contact dialog with the name of the item's owner; when the item has no owner, the tap
 * does nothing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import mobi.ixtevan.squaremeter.model.User;

class ItemDetailsReportClickListener implements View.OnClickListener {

    final ItemDetailsActivity activity;

    ItemDetailsReportClickListener(ItemDetailsActivity itemDetailsActivity) {
        this.activity = itemDetailsActivity;
    }

    @Override
    public void onClick(View view) {
        User owner = activity.item.getUser();
        // Only the owner is checked for null, so getProfile must return a profile here.
        if (owner != null) {
            activity.showContactDialog(owner.getProfile().getName());
        }
    }
}
