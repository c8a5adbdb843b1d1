package mobi.ixtevan.squaremeter.activity;

/**
 * Runnable wrapper so that loadAmenities can be posted to run later.
 */
class ItemDetailsRefreshTask implements Runnable {

    final ItemDetailsActivity activity;

    ItemDetailsRefreshTask(ItemDetailsActivity itemDetailsActivity) {
        this.activity = itemDetailsActivity;
    }

    @Override
    public void run() {
        activity.loadAmenities();
    }
}
