/*
 * Pager adapter over fragments kept in two parallel lists, one of fragments and one of titles.
 * addFragment appends to both lists together, so the same index gives a page's fragment and its
 * tab title. It does not refresh the adapter, so pages should be added before it is attached to a
 * ViewPager.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.ixtevan.squaremeter.base.BaseFragment;

public class TabFragmentAdapter<T> extends FragmentPagerAdapter {

    /**
     * Kept the same length as titles, because getPageTitle uses the same index.
     */
    private final List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private final List<String> titles = new ArrayList<String>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(final int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, which matches the titles only because
        // they are always added together.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void addFragment(BaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
