/*
 * Finishes a profile save. The returned user is stored in the session, and then the edit screen
 * either closes with RESULT_OK or hands over to email verification, depending on the server's
 * validation flag.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.UserResponse;

class EditProfileSaveCallback extends BaseCallback {

    final EditProfileActivity activity;

    EditProfileSaveCallback(EditProfileActivity editProfileActivity, Activity activity) {
        super(activity);
        this.activity = editProfileActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        UserResponse response = (UserResponse) result;
        // Saved before either branch, so the session holds the updated user even when verification
        // is still needed.
        Session.saveUser(response.getUser());
        // Exactly 0 means no verification and the caller gets RESULT_OK. Any other value, such as
        // 1, opens VerifyEmailActivity and closes this screen without setting a result.
        if(response.getShouldValidate() == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, VerifyEmailActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onComplete() {
    }

}
