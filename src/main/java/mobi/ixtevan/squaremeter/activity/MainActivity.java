/*
 * Hosts the main five-tab screen: a NonSwipeableViewPager whose pages are the TabHostFragment
 * subclasses at fixed indexes (0 HomeTab, 1 FavoriteTab, 2 FeaturedTab, 3 AddTab, 4 MoreTab), plus
 * a bottom bar of tab layouts with click listeners. The starting index comes from the intent
 * extras, or else from the saved "index", and a push launch forces it to 2. setupFragments either
 * pulls the five fragments back from the saved bundle, keyed by tab class name, or creates new
 * ones, then binds the pager and selects the start tab. selectTab hides every page, shows the
 * chosen one and updates the tab icons. A local "update_featured_icon" broadcast marks the
 * featured tab unread until tab 2 is selected.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.base.BaseScreen;
import mobi.ixtevan.squaremeter.core.TabHostFragment;
import mobi.ixtevan.squaremeter.model.ToggleState;
import mobi.ixtevan.squaremeter.fragment.FavoritesFragment;
import mobi.ixtevan.squaremeter.fragment.FeaturedFragment;
import mobi.ixtevan.squaremeter.fragment.HomeFragment;
import mobi.ixtevan.squaremeter.fragment.ProfileFragment;
import mobi.ixtevan.squaremeter.fragment.SettingsFragment;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFRelativeLayout;
import mobi.ixtevan.squaremeter.ui.NonSwipeableViewPager;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;

public class MainActivity extends BaseActivity {

    public FFImageView homeTabIcon;
    public FFImageView favoriteTabIcon;
    public FFImageView featuredTabIcon;
    public FFImageView moreTabIcon;


    FeaturedFragment featuredFragment;
    TabHostFragment currentFragment;
    /**
     * Position in this list is the tab index used everywhere else in the class: by selectTab,
     * onBackPressed, the pager adapter and the save and restore keys.
     */
    public ArrayList<TabHostFragment> fragments = new ArrayList<TabHostFragment>();
    /**
     * Updated as a side effect of getFragment, so it tracks the last tab that selectTab asked for.
     */
    public int currentIndex = 0;
    private NonSwipeableViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    FFRelativeLayout homeTab, favoriteTab, addTab, featuredTab, moreTab;
    ArrayList<ToggleState> tabItems;
    public Boolean fromPush = false;
    /**
     * Set only when the intent asks for a non-zero start tab; the next selectTab that changes the
     * page first moves the pager to page 0, then clears the flag.
     */
    boolean pendingPageReset = false;
    /**
     * True when a featured update arrived while another tab was showing; while it is true, every
     * non-featured selection keeps the unread icon.
     */
    private boolean featuredUnread = false;

    @Override
    public void onCreate2(Bundle savedBundle) {
        setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.fade_out_enter, R.anim.fade_out_enter);
        super.onCreate2(savedBundle);
        // Intent extras take precedence over saved state. For example, a re-created activity whose
        // intent holds current_fragment 0 and whose saved bundle holds index 3 starts on tab 0,
        // because the saved bundle is read only when the intent has no extras.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            currentIndex = bundle.getInt("current_fragment", 0);
            try {
                fromPush = bundle.getBoolean("isFromPush");
            } catch (Exception e) {

            }
            if (currentIndex != 0)
                pendingPageReset = true;
        } else if (savedBundle != null) {
            currentIndex = savedBundle.getInt("index", 0);
        }

        // A push launch overrides both sources and always opens tab 2.
        if (fromPush) {
            currentIndex = 2;
        }
        // Subscribes to the action that onLocalReceive handles below.
        registerReceiver("update_featured_icon");
    }


    @Override
    public void initApiClient(Bundle savedBundle) {

        viewPager = (NonSwipeableViewPager) findViewById(R.id.main_pager);
        homeTab = (FFRelativeLayout) findViewById(R.id.home_tab_relative_layout);
        favoriteTab = (FFRelativeLayout) findViewById(R.id.favorite_tab_relative_layout);
        addTab = (FFRelativeLayout) findViewById(R.id.add_tab_relative_layout);
        featuredTab = (FFRelativeLayout) findViewById(R.id.featured_tab_relative_layout);
        moreTab = (FFRelativeLayout) findViewById(R.id.more_tab_relative_layout);
        homeTabIcon = (FFImageView) findViewById(R.id.home_image_view);
        favoriteTabIcon = (FFImageView) findViewById(R.id.favorite_image_view);
        featuredTabIcon = (FFImageView) findViewById(R.id.featured_image_view);
        moreTabIcon = (FFImageView) findViewById(R.id.more_image_view);

        // Posting defers the runnable to a later pass of the main looper, after this callback has
        // returned.
        new Handler().post(new MainActivityRunnable(this, savedBundle));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each fragment is stored under its tab class's name, the same key setupFragments reads
        // back. If any putFragment call throws, the rest is skipped, including the saved index.
        try {
            getSupportFragmentManager().putFragment(outState, HomeTab.class.getName(), fragments.get(0));
            getSupportFragmentManager().putFragment(outState, FavoriteTab.class.getName(), fragments.get(1));
            getSupportFragmentManager().putFragment(outState, FeaturedTab.class.getName(), fragments.get(2));
            getSupportFragmentManager().putFragment(outState, AddTab.class.getName(), fragments.get(3));
            getSupportFragmentManager().putFragment(outState, MoreTab.class.getName(), fragments.get(4));
            outState.putInt("index", currentIndex);
        } catch (Exception e) {

        }

    }

    /**
     * Changes currentIndex before the lookup, so an out-of-range index still leaves currentIndex
     * changed when get throws.
     */
    private TabHostFragment getFragment(int index) {
        currentIndex = index;
        return fragments.get(index);
    }


    void setupFragments(Bundle savedBundle) {
        fragments = new ArrayList<TabHostFragment>();

        AppUtils.log("post gui + current index:" + currentIndex);
        // The restore path depends on the five keys written in onSaveInstanceState, and it keeps
        // the same order so that the indexes stay valid.
        if (savedBundle != null && getSupportFragmentManager() != null) {
            fragments.add((TabHostFragment) getSupportFragmentManager().getFragment(savedBundle, HomeTab.class.getName()));
            fragments.add((TabHostFragment) getSupportFragmentManager().getFragment(savedBundle, FavoriteTab.class.getName()));
            fragments.add((TabHostFragment) getSupportFragmentManager().getFragment(savedBundle, FeaturedTab.class.getName()));
            fragments.add((TabHostFragment) getSupportFragmentManager().getFragment(savedBundle, AddTab.class.getName()));
            fragments.add((TabHostFragment) getSupportFragmentManager().getFragment(savedBundle, MoreTab.class.getName()));
            AppUtils.log("Init fragment From state");
        } else {
            fragments.add(new HomeTab());
            fragments.add(new FavoriteTab());
            fragments.add(new FeaturedTab());
            fragments.add(new AddTab());
            fragments.add(new MoreTab());
            AppUtils.log("Init fragment  new ones");
        }

        AppUtils.log(fragments.toString());
        currentFragment = fragments.get(currentIndex);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of size minus one, which is 4 for five tabs, keeps every page alive beside the
        // current one, so switching tabs never destroys a page.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        selectTab(currentIndex);

        homeTab.setOnClickListener(new MainTab0ClickListener(this));
        favoriteTab.setOnClickListener(new MainTab3ClickListener(this));
        addTab.setOnClickListener(new AddPropertyClickListener(this));
        featuredTab.setOnClickListener(new MainTab2ClickListener(this));
        moreTab.setOnClickListener(new MainTab4ClickListener(this));
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        // createContentFragment on tab 2 builds a new FeaturedFragment. That instance gets the
        // featured tab icon and starts loading its items.
        featuredFragment = ((FeaturedFragment) fragments.get(2).createContentFragment());
        featuredFragment.setHeaderImage(featuredTabIcon);
        featuredFragment.loadItems(false);
    }


    @Override
    public void onBackPressed() {
        // Back from tab 0 closes the activity, back from tab 1 goes to tab 4, and back from any
        // other tab goes to tab 0. For example, tab 3, then back, lands on tab 0; another back
        // finishes.
        if (currentIndex == 0)
            finish();
        else if (currentIndex == 1)
            selectTab(4);
        else
            selectTab(0);
    }

    @Override
    public int getLayoutId(Bundle savedBundle) {
        return R.layout.activity_main;
    }

    public void selectTab(int position) {

        // Each item has its own try block, so a failure on one fragment or tab item is logged and
        // the loop still hides the rest.
        for (int i = 0; i < fragments.size(); i++) {
            try {
                fragments.get(i).hideContent();
                tabItems.get(i).setEnabled(false);

            } catch (Exception e) {
                ErrorLogger.logError(e.toString());
            }
        }

        try {
            currentFragment = getFragment(position);
            currentFragment.showContent();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        // Position 3 highlights the favorite icon and 4 the more icon. Position 2 clears the
        // unread flag before drawing. Position 1 falls to the default, so no icon changes.
        switch (position) {
            case 0:
                homeTabIcon.setImageResource(R.drawable.home_tab_selected);
                favoriteTabIcon.setImageResource(R.drawable.favorite_tab);
                featuredTabIcon.setImageResource(featuredUnread ? R.drawable.featured_unread : R.drawable.featured_tab);
                moreTabIcon.setImageResource(R.drawable.more_tab);
                break;
            case 3:
                homeTabIcon.setImageResource(R.drawable.home_tab);
                favoriteTabIcon.setImageResource(R.drawable.favorite_tab_selected);
                featuredTabIcon.setImageResource(featuredUnread ? R.drawable.featured_unread : R.drawable.featured_tab);
                moreTabIcon.setImageResource(R.drawable.more_tab);
                break;
            case 4:
                homeTabIcon.setImageResource(R.drawable.home_tab);
                favoriteTabIcon.setImageResource(R.drawable.favorite_tab);
                featuredTabIcon.setImageResource(featuredUnread ? R.drawable.featured_unread : R.drawable.featured_tab);
                moreTabIcon.setImageResource(R.drawable.more_tab_selected);
                break;
            case 2:
                featuredUnread = false;
                homeTabIcon.setImageResource(R.drawable.home_tab);
                favoriteTabIcon.setImageResource(R.drawable.favorite_tab);
                featuredTabIcon.setImageResource(R.drawable.featured_tab_selected);
                moreTabIcon.setImageResource(R.drawable.more_tab);

                break;
            default:
                break;
        }

        // The pager moves only when it is not already on the target page, and without animation.
        // When a reset is pending, page 0 is set first and then the target, and this happens once.
        if (viewPager.getCurrentItem() != position) {
            if (pendingPageReset) {
                viewPager.setCurrentItem(0, false);
                pendingPageReset = false;
            }
            viewPager.setCurrentItem(position, false);
        }

    }

    /**
     * Each tab class only decides which content screen its TabHostFragment shows. They are static
     * and public so the fragment manager can re-create them by class name from saved state.
     */
    static public final class FeaturedTab extends TabHostFragment {
        @Override
        public BaseScreen createContentFragment() {
            return new FeaturedFragment();
        }
    }

    static public final class HomeTab extends TabHostFragment {
        @Override
        public BaseScreen createContentFragment() {
            return new HomeFragment();
        }
    }

    static public final class MoreTab extends TabHostFragment {
        @Override
        public BaseScreen createContentFragment() {
            return new SettingsFragment();
        }
    }


    static public final class FavoriteTab extends TabHostFragment {
        @Override
        public BaseScreen createContentFragment() {
            return new ProfileFragment();
        }
    }

    static public final class AddTab extends TabHostFragment {
        @Override
        public BaseScreen createContentFragment() {
            return new FavoritesFragment();
        }
    }

    /**
     * Serves pages straight from the fragments list, so the page count and order follow that list.
     */
    private class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }



    }

    @Override
    protected void onLocalReceive(Context context, Intent intent) {
        super.onLocalReceive(context, intent);

        switch (intent.getAction()) {
            case "update_featured_icon":
                // An update that arrives while tab 2 is showing is ignored; on any other tab it
                // sets the unread flag and swaps the icon at once.
                if (currentIndex != 2) {
                    featuredUnread = true;
                    featuredTabIcon.setImageResource(R.drawable.featured_unread);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ErrorLogger.logMessage("on restore instance state");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.log("on stop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.log("on destroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.log("on pause");
    }
}
