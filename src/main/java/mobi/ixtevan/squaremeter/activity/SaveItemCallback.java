/*
 * Completes a save for the edit activity. If payment is required, it opens PaymentOptionsActivity
 * with the item and should_pay set to true. Otherwise it returns RESULT_OK and closes the
 * activity.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;

import mobi.ixtevan.squaremeter.base.BaseCallback;

class SaveItemCallback extends BaseCallback {
    final EditItemActivity activity2;
    final boolean shouldPay;

    SaveItemCallback(EditItemActivity activity, Activity host, boolean shouldPay) {
        super(host);
        this.activity2 = activity;
        this.shouldPay = shouldPay;
    }

    @Override
    public void onResult(Object response, boolean cached) {
        if (shouldPay) {
            Intent intent = new Intent(activity2, PaymentOptionsActivity.class);
            intent.putExtra("item", activity2.item);
            intent.putExtra("should_pay", true);
            // Request code 7 identifies this launch when its result comes back to the edit
            // activity.
            activity2.startActivityForResult(intent, 7);
        } else {
            activity2.setResult(Activity.RESULT_OK);
            activity2.finish();
        }
    }

    @Override
    public void onComplete() {
    }
}
