/*
 * Callback for the verify-email screen with empty onResult and onComplete, used for requests whose
 * reply needs no action on that screen.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;

class VerifyEmailNoOpCallback extends BaseCallback {
    final VerifyEmailActivity activity;

    VerifyEmailNoOpCallback(VerifyEmailActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {

    }

    @Override
    public void onComplete() {

    }
}
