/*
 * Receives the share count for the item shown, saves it on the item model and shows it in the
 * shares text view.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.SharesCountResponse;

class ItemDetailsReviewCallback extends BaseCallback {

    final ItemDetailsActivity activity;

    ItemDetailsReviewCallback(ItemDetailsActivity itemDetailsActivity, Activity host) {
        super(host);
        this.activity = itemDetailsActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        SharesCountResponse response = (SharesCountResponse) result;
        // Model and label both take the same response value, so they agree after this call.
        activity.item.setNbOfShares(response.getShareCount());
        activity.sharesText.setText(String.valueOf(response.getShareCount()));
    }

    @Override
    public void onComplete() {
    }

}
