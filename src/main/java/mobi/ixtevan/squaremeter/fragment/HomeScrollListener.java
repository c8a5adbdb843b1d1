/*
 * Couples the home list's scrolling to the banner pager: it pauses banner auto-scroll during
 * scrolling and moves the pager with the list's first row.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.view.View;
import android.widget.AbsListView;

import mobi.ixtevan.squaremeter.R;

class HomeScrollListener implements AbsListView.OnScrollListener {

  final HomeFragment home;

  HomeScrollListener(HomeFragment home) {
    this.home = home;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // The banners scroll while the list is idle and stop in any other scroll state.
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      home.startBannerScroll();
    } else {
      home.stopBannerScroll();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {
    // Negative pager height, used to park the pager fully above the view once the first row has
    // scrolled away.
    float pagerHeight = -home.getResources().getDimension(R.dimen.fragment_home_view_pager_height);
    if (home.listView.getFirstVisiblePosition() == 0) {

      View child = home.listView.getChildAt(0);
      // An empty list has no child, and top falls back to 0 so the pager sits at its resting
      // position.
      int top = child != null ? child.getTop() : 0;

      // In list mode the pager's position is left unchanged while the first row is visible.
      if (!home.listMode) {
        home.viewPager.setY(top);
      }
    } else {
      home.viewPager.setY(pagerHeight);
    }
  }
}
