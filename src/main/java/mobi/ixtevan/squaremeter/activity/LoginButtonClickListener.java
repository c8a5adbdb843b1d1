package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class LoginButtonClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // Tapping it logs in with the entered email and password.
        activity.loginWithEmail();
    }

    LoginButtonClickListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    final LoginActivity activity;
}
