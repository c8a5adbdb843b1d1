/*
 * Empties the price range and size value summary texts on the filters screen; the filter object
 * itself is not touched.
 */
package mobi.ixtevan.squaremeter.activity;

class FiltersClearTask implements Runnable {

    final FiltersActivity activity;

    FiltersClearTask(FiltersActivity filtersActivity) {
        this.activity = filtersActivity;
    }

    @Override
    public void run() {
        activity.priceRangeText.setText("");
        activity.sizeValueText.setText("");
    }
}
