/*
 * Ends the change-password screen with finish() once the request delivers a result; the response's
 * content does not change that outcome, and onComplete does nothing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.api.ApiResponse;

class ChangePasswordCallback extends BaseCallback {
    final ChangePasswordActivity activity;

    ChangePasswordCallback(ChangePasswordActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        // The cast throws ClassCastException if the result is not an ApiResponse.
        ApiResponse apiResponse = (ApiResponse) response;
        activity.finish();
    }

    @Override
    public void onComplete() {

    }
}
