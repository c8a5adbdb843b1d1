/*
 * Copies the stored filter into the filters screen. Floor, bedroom and bathroom counts go into the
 * counts array and their labels, and the price and size ranges fill the edit boxes.
 */
package mobi.ixtevan.squaremeter.activity;

class FiltersBindTask implements Runnable {

    final FiltersActivity activity;

    FiltersBindTask(FiltersActivity filtersActivity) {
        this.activity = filtersActivity;
    }

    @Override
    public void run() {
        // These three values must be decimal integer strings such as "2", because Integer.parseInt
        // throws NumberFormatException on null, empty or non-numeric text.
        String floors = activity.filter.getFloorLevel();
        String bedrooms = activity.filter.getBedrooms();
        String bathrooms = activity.filter.getBathrooms();

        // Index 0 holds floors, 1 bedrooms and 2 bathrooms, and the text views below get the same
        // strings, so counts and labels start in step.
        activity.counts[0] = Integer.parseInt(floors);
        activity.counts[1] = Integer.parseInt(bedrooms);
        activity.counts[2] = Integer.parseInt(bathrooms);

        activity.floorsText.setText(floors);
        activity.bedroomsText.setText(bedrooms);
        activity.bathroomsText.setText(bathrooms);

        activity.priceFromEdit.setText(activity.filter.getPriceFrom());
        activity.priceToEdit.setText(activity.filter.getPriceTo());
        activity.sizeFromEdit.setText(activity.filter.getSizeFrom());
        activity.sizeToEdit.setText(activity.filter.getSizeTo());
    }
}
