/*
 * Marks the amenities already saved in the filter as selected. Each saved id string is matched
 * against the given Highlight items, and the matches are flagged, collected into the activity's
 * selectedAmenities and shown by refreshing the list.
 */
package mobi.ixtevan.squaremeter.activity;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.model.Highlight;

class FiltersSelectionTask implements Runnable {

    final FiltersActivity activity;
    final ArrayList items;

    FiltersSelectionTask(FiltersActivity filtersActivity, ArrayList arrayList) {
        this.activity = filtersActivity;
        this.items = arrayList;
    }

    @Override
    public void run() {
        ArrayList list = activity.filter.getAmenities();
        // Replaced on every run, so null saved ids or empty items leave an empty selection rather
        // than the previous one.
        activity.selectedAmenities = new ArrayList<Highlight>();
        if (list != null && items != null && items.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < items.size(); j++) {
                    Highlight highlight = (Highlight) items.get(j);
                    // Ids are compared as text: a saved "7" matches a highlight whose id is 7
                    // because "" + 7 gives "7". The break keeps only the first matching highlight
                    // per saved id.
                    if (((String) list.get(i)).equals("" + highlight.getId())) {
                        highlight.setSelected(true);
                        activity.selectedAmenities.add(highlight);
                        break;
                    }
                }
            }
            // Only reached when items is non-empty, and amenitiesAdapter must already exist at
            // that point.
            activity.amenitiesAdapter.notifyDataSetChanged();
        }
    }
}
