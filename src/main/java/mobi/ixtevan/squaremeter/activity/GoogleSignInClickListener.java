/*
 * Starts Google sign-in for LoginActivity's googleApiClient with request code 1, so the outcome
 * comes back to LoginActivity's onActivityResult under that code.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.view.View;

class GoogleSignInClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        Intent intent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(activity.googleApiClient);
        activity.startActivityForResult(intent, 1);
    }

    GoogleSignInClickListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    final LoginActivity activity;
}
