/*
 * Handles the saved item on the upload screen. After a toast saying the post was saved as a draft,
 * an unpaid item (paid == 0) opens PaymentOptionsActivity for a result with code 625; any other
 * value broadcasts add_item_broadcast, returns RESULT_OK and closes the screen.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.response.ItemResponse;

class UploadPhotoSaveCallback extends BaseCallback {
    final UploadPhotoActivity activity;

    UploadPhotoSaveCallback(UploadPhotoActivity activity, Activity activity1) {
        super(activity1);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        ItemResponse itemResponse = (ItemResponse) response;
        HouseItem houseItem = itemResponse.getItem();
        Toast.makeText(this.activity.context,
                this.activity.getString(R.string.post_saved_as_draft),
                Toast.LENGTH_LONG).show();
        // Example: getPaid() of 1 skips payment, and the screen finishes at once with RESULT_OK.
        if (houseItem.getPaid() == 0) {
            Intent paymentOptionsIntent = new Intent(this.activity,
                    PaymentOptionsActivity.class);
            paymentOptionsIntent.putExtra("item", houseItem);
            // On the unpaid path the upload screen stays open, waiting for the payment screen's
            // result.
            this.activity.startActivityForResult(paymentOptionsIntent,
                    625);
        } else {
            this.activity.broadcastAction("add_item_broadcast",
                    false);
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }

    @Override
    public void onComplete() {

    }
}
