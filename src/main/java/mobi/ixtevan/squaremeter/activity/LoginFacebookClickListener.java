/*
 * Forwards a tap on another view to LoginActivity's facebookLoginButton by simulating a click, so
 * that button's own login flow runs.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class LoginFacebookClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.facebookLoginButton.performClick();
    }

    LoginFacebookClickListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    final LoginActivity activity;
}
