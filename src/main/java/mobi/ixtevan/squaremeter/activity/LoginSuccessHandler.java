/*
 * Finishes an email login: the user is always saved, then a getShouldValidate of 0 logs the
 * session in with login type 0 and returns RESULT_OK, while any other value opens
 * VerifyEmailActivity.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.UserResponse;
import mobi.ixtevan.squaremeter.feature.push.PushRegistrar;

class LoginSuccessHandler extends BaseCallback
{

    @Override
    public void onResult(Object obj, boolean flag)
    {
        Session.saveUser(((UserResponse) (obj)).getUser());
        // A nonzero value such as 1 leaves Session's logged-in flag and login type untouched and
        // skips push registration.
        if (((UserResponse) (obj)).getShouldValidate() == 0)
        {
            Session.setLoginType(0);
            Session.setLoggedIn(true);
            PushRegistrar.register(activity);
            // setResult must come before finish for the caller to receive RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            activity.broadcastAction("profile_update_broadcast", true);
            return;
        } else
        {
            Intent intent = new Intent(activity, VerifyEmailActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
    }

    @Override
    public void onComplete()
    {
    }

    LoginSuccessHandler(LoginActivity loginactivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = loginactivity;
    }

    final LoginActivity activity;
}
