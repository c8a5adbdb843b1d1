/*
 * Reloads the featured messages on a swipe gesture, with refresh true so the result is shown and
 * the spinner stops.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final FeaturedFragment owner;

    RefreshListener(FeaturedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadItems(true);
    }
}
