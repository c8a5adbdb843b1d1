package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;

class MainActivityRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        // When run, calls setupFragments with the Bundle captured at construction.
        activity.setupFragments(savedState);
    }

    MainActivityRunnable(MainActivity mainactivity, Bundle bundle)
    {
        super();
        activity = mainactivity;
        savedState = bundle;
    }

    final MainActivity activity;
    final Bundle savedState;
}
