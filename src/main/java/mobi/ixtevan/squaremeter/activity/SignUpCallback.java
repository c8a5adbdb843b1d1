package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.UserResponse;

class SignUpCallback extends BaseCallback {
    final SignUpActivity activity;

    SignUpCallback(SignUpActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        UserResponse userResponse = (UserResponse) response;
        // The user is saved on both paths, so the verification screen starts with it stored.
        Session.saveUser(userResponse.getUser());
        // Zero means the user is logged in at once and MainActivity opens, as after verification.
        // Any other value opens email verification and closes sign-up without setting logged-in.
        if (userResponse.getShouldValidate() == 0) {
            Session.setLoggedIn(true);
            this.activity.startActivity(new Intent(this.activity, MainActivity.class));
            this.activity.finishAffinity();
        } else {
            Intent validateEmailIntent = new Intent(this.activity,
                    VerifyEmailActivity.class);

            this.activity.startActivity(validateEmailIntent);
            this.activity.finish();
        }
    }

    @Override
    public void onComplete() {

    }
}
