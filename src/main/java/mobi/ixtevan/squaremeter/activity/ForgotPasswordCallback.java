/*
 * On a successful forgot-password request, tells the activity to broadcast the
 * forgotpass_broadcast action with a false flag; onComplete does nothing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.api.ApiResponse;

class ForgotPasswordCallback extends BaseCallback {

    final ForgotPasswordActivity activity;

    ForgotPasswordCallback(ForgotPasswordActivity forgotPasswordActivity, Activity host) {
        super(host);
        this.activity = forgotPasswordActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        ApiResponse response = (ApiResponse) result;
        activity.broadcastAction("forgotpass_broadcast", false);
    }

    @Override
    public void onComplete() {
    }

}
