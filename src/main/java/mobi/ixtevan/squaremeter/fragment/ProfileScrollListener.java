/*
 * Lets ProfileFragment's swipe-to-refresh work only while its list is scrolled fully to the top,
 * so a downward swipe in mid-list scrolls instead of refreshing.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.widget.AbsListView;

class ProfileScrollListener implements AbsListView.OnScrollListener {

    final ProfileFragment profileFragment;

    ProfileScrollListener(ProfileFragment fragment) {
        this.profileFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

        int topRowVerticalPosition =
                (profileFragment.listView == null || profileFragment.listView.getChildCount() == 0) ?
                        0 : profileFragment.listView.getChildAt(0).getTop();

        // Example: if row 0 is visible but scrolled 10 px up, its top is -10 and refresh is
        // disabled. An empty list counts as top 0, so refresh stays enabled when firstVisibleItem
        // is 0.
        profileFragment.refreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
    }
}
