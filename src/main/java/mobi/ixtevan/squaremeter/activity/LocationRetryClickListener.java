/*
 * Lets a retry button in LocationActivity start the user lookup again; it keeps no state and each
 * tap calls through once.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class LocationRetryClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // Passes the retry tap to the activity's locateUser().
        activity.locateUser();
    }

    LocationRetryClickListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
