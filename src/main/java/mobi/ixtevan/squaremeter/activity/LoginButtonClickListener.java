package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class LoginButtonClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // Tapping it calls the activity's logoutUser().
        activity.logoutUser();
    }

    LoginButtonClickListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    final LoginActivity activity;
}
