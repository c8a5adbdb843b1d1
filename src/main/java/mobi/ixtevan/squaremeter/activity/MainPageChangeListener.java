/*
 * Page change listener for MainActivity's pager; all three callbacks are empty, so attaching it
 * changes nothing about page selection or scrolling.
 */
package mobi.ixtevan.squaremeter.activity;

import android.support.v4.view.ViewPager;

class MainPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    @Override
    public void onPageSelected(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    MainPageChangeListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    final MainActivity activity;
}
