/*
 * Receives the contact request count for the item shown, stores it on the item and writes it into
 * the contact requests text.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.ContactsCountResponse;

class ItemDetailsRatingCallback extends BaseCallback {

    final ItemDetailsActivity activity;

    ItemDetailsRatingCallback(ItemDetailsActivity itemDetailsActivity, Activity activity) {
        super(activity);
        this.activity = itemDetailsActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        ContactsCountResponse response = (ContactsCountResponse) result;
        // The model and the label take the same number, so the item keeps the count shown;
        // String.valueOf turns 12 into "12".
        activity.item.setNbOfContacts(response.getContactCount());
        activity.contactRequestsText.setText(String.valueOf(response.getContactCount()));
    }

    @Override
    public void onComplete() {
    }
}
