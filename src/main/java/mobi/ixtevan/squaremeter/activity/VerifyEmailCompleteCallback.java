/*
 * Completes email verification: marks the session logged in, broadcasts verify_mail_broadcast,
 * then opens MainActivity and closes the activities sharing this task affinity.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;

class VerifyEmailCompleteCallback extends BaseCallback {
    final VerifyEmailActivity activity;

    VerifyEmailCompleteCallback (VerifyEmailActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        Session.setLoggedIn(true);
        this.activity.broadcastAction("verify_mail_broadcast",
                false);
        Intent mainIntent = new Intent(activity, MainActivity.class);
        this.activity.startActivity(mainIntent);
        // finishAffinity closes this screen and the activities below it in the same task with the
        // same affinity, so back does not return to them.
        this.activity.finishAffinity();
    }

    @Override
    public void onComplete() {

    }
}
