/*
 * Opens AddPropertyActivity from MainActivity when the bound view is tapped, using a plain
 * explicit intent with no extras and no request code, so no result comes back.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.view.View;

class AddPropertyClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, AddPropertyActivity.class);
        activity.startActivity(intent);
    }

    AddPropertyClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    final MainActivity activity;
}
