/*
 * Limits pull-to-refresh on the featured list to the top position and has no other effect.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private final FeaturedFragment owner;

    LoadMoreScrollListener(FeaturedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is only allowed while the list is scrolled to the very top
        int topRowVerticalPosition =
                (owner.listView == null || owner.listView.getChildCount() == 0) ? 0 : owner.listView.getChildAt(0).getTop();
        owner.refreshLayout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
    }
}
