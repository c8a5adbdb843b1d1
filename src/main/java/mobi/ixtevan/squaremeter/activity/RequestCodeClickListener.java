/*
 * Opens RequestCodeActivity from LoginActivity with a plain startActivity, so LoginActivity stays
 * underneath and receives no result from it.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.view.View;

class RequestCodeClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, RequestCodeActivity.class);
        activity.startActivity(intent);
    }

    RequestCodeClickListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    final LoginActivity activity;
}
