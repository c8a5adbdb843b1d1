/*
 * After a code request returns a result, opens ForgotPasswordActivity from the request-code screen
 * and passes along the email the callback was built with; the request-code screen itself is not
 * finished here.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.CodeResponse;

class ForgotPasswordCallback2 extends BaseCallback {
    final RequestCodeActivity activity;
    final String email;

    ForgotPasswordCallback2(RequestCodeActivity activity, Activity host, String email) {
        super(host);
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        CodeResponse codeResponse = (CodeResponse) response;
        Intent forgotPasswordIntent = new Intent(activity.getApplicationContext(),
                ForgotPasswordActivity.class);
        // The email comes from the constructor, not from the response, and travels under the extra
        // key "email".
        forgotPasswordIntent.putExtra("email", email);
        activity.startActivity(forgotPasswordIntent);
    }

    @Override
    public void onComplete() {

    }
}
