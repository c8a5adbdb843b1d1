/*
 * Completes a login response by saving the returned user, marking the session logged in with login
 * type 1, registering for push and broadcasting a profile update before LoginActivity finishes.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.util.Log;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.UserResponse;
import mobi.ixtevan.squaremeter.feature.push.PushRegistrar;

class LoginFailureHandler extends BaseCallback
{

    @Override
    public void onResult(Object obj, boolean flag)
    {
        // obj must be a UserResponse; any other type throws ClassCastException before the session
        // changes.
        Session.saveUser(((UserResponse)obj).getUser());
        Session.setLoggedIn(true);
        // RESULT_CANCELED, unlike the RESULT_OK that LoginSuccessHandler sets.
        activity.setResult(Activity.RESULT_CANCELED);
        Session.setLoginType(1);
        PushRegistrar.register(activity);
        activity.broadcastAction("profile_update_broadcast", true);
        activity.finishLoggedIn();
    }

    @Override
    public void onComplete()
    {
        Log.d("asdasd", "asdasd");
    }

    LoginFailureHandler(LoginActivity loginactivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = loginactivity;
    }

    final LoginActivity activity;
}
