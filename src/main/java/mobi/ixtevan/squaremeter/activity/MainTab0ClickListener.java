/*
 * Selects tab 0 in MainActivity when the bound view is tapped, by passing that fixed index to
 * selectTab.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class MainTab0ClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.selectTab(0);
    }

    MainTab0ClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    final MainActivity activity;
}
