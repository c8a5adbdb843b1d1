/*
 * Fills the filters screen's amenities list: it builds the adapter on first use or swaps in the
 * current amenities later, marks the selected amenities and attaches the row tap handler.
 */
package mobi.ixtevan.squaremeter.activity;

import mobi.ixtevan.squaremeter.adapter.AmenitiesAdapter;

class FiltersListTask implements Runnable {

    final FiltersActivity activity;

    FiltersListTask(FiltersActivity filtersActivity) {
        this.activity = filtersActivity;
    }

    @Override
    public void run() {
        // The adapter is created once and reused, so later runs only replace its items and the
        // list view keeps the same adapter instance.
        if (activity.amenitiesAdapter == null) {
            activity.amenitiesAdapter = new AmenitiesAdapter<>(activity.context, activity.amenities);
            activity.listView.setAdapter(activity.amenitiesAdapter);
            activity.listView.setExpanded(true);
        } else {
            activity.amenitiesAdapter.setItems(activity.amenities);
            activity.listView.setExpanded(true);
        }

        activity.selectAmenities(activity.amenities);
        // A new listener replaces any earlier one on each run.
        activity.listView.setOnItemClickListener(new FilterItemClickListener(this));
    }
}
