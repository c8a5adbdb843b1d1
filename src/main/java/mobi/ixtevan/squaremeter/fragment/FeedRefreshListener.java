/*
 * On a swipe refresh, resets FavoritesFragment to page 1 before asking it to reload with
 * refreshFavorites(true).
 */
package mobi.ixtevan.squaremeter.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FavoritesFragment owner;

    FeedRefreshListener(FavoritesFragment fragment) {
        this.owner = fragment;

    }
    @Override
    public void onRefresh()
    {
        owner.page = 1;
        owner.refreshFavorites(true);
    }
}
