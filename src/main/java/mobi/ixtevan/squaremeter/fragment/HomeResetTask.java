/*
 * Restarts the home fragment's results from page 1, reloading both the list and the map items.
 */
package mobi.ixtevan.squaremeter.fragment;

class HomeResetTask implements Runnable {
  final MapCameraListener owner;

  HomeResetTask(MapCameraListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Does nothing once the fragment is detached. The page is reset before the reloads so the list
    // starts from the first page.
    if (owner.home.isAdded()) {
      owner.home.page = 1;
      owner.home.pendingRefresh = false;
      owner.home.loadListItems(false, owner.home.forRent);
      owner.home.loadMapItems(true, owner.home.forRent);
    }
  }
}
