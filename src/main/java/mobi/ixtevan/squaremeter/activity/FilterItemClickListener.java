/*
 * Toggles an amenity's selected flag when its row in the filters list is tapped, refreshes the
 * list and reports the new state to the filters activity.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;
import android.widget.AdapterView;

import mobi.ixtevan.squaremeter.model.Highlight;

class FilterItemClickListener implements AdapterView.OnItemClickListener {

    final FiltersListTask listTask;

    FilterItemClickListener(FiltersListTask filtersListTask) {
        this.listTask = filtersListTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position indexes activity.amenities directly, so the adapter must show that
        // same list in the same order.
        Highlight highlight = listTask.activity.amenities.get(i);
        highlight.setSelected(!highlight.isSelected());
        listTask.activity.amenitiesAdapter.notifyDataSetChanged();
        // Called after the toggle, so the flag passed is the new state: tapping an unselected row
        // passes true.
        listTask.activity.onAmenityClicked(highlight, highlight.isSelected());
    }
}
