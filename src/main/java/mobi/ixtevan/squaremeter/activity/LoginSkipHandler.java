/*
 * Handles a login response the same way as LoginFailureHandler, except that the session's login
 * type becomes 2.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.UserResponse;
import mobi.ixtevan.squaremeter.feature.push.PushRegistrar;

class LoginSkipHandler extends BaseCallback
{

    @Override
    public void onResult(Object obj, boolean flag)
    {
        Session.saveUser(((UserResponse)obj).getUser());
        Session.setLoggedIn(true);
        // A caller looking only at the result code sees a cancel even though Session now reports
        // logged in.
        activity.setResult(Activity.RESULT_CANCELED);
        Session.setLoginType(2);
        // Push registration comes after the user is saved and marked logged in.
        PushRegistrar.register(activity);
        activity.broadcastAction("profile_update_broadcast", true);
        activity.finishLoggedIn();
    }

    @Override
    public void onComplete()
    {
    }

    LoginSkipHandler(LoginActivity loginactivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = loginactivity;
    }

    final LoginActivity activity;
}
