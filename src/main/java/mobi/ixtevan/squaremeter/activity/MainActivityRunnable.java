package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;

class MainActivityRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        // When run, calls access$600 with the Bundle captured at construction.
        MainActivity.access$600(activity, savedState);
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
