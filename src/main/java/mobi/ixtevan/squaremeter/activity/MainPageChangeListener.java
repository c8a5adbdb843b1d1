package mobi.ixtevan.squaremeter.activity;

import android.support.v4.view.ViewPager;

/**
 * All three page-change callbacks are empty, so this listener reacts to no page change.
 */
class MainPageChangeListener
    implements ViewPager.f
{

    @Override
    public void a(int i)
    {
    }

    @Override
    public void a(int i, float f, int j)
    {
    }

    @Override
    public void b(int i)
    {
    }

    MainPageChangeListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    final MainActivity activity;
}
