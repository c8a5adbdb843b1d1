/*
 * Runnable that, when run, has FavoritesFragment check login and refresh through
 * checkLoginAndRefresh.
 */
package mobi.ixtevan.squaremeter.fragment;

class FeaturedRefreshRunnable implements Runnable {
    private final FavoritesFragment owner;

    FeaturedRefreshRunnable(FavoritesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkLoginAndRefresh();
    }
}
