/*
 * Toggles an amenity on a list-row tap: the Highlight at that position flips its selected flag,
 * the adapter redraws, and toggleAmenity gets the new state.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;
import android.widget.AdapterView;

import mobi.ixtevan.squaremeter.model.Highlight;

class AddPropertyItemClickListener implements AdapterView.OnItemClickListener {
    final AddPropertyDetailsActivity activity;

    AddPropertyItemClickListener(AddPropertyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes amenities directly, so that list must match the adapter's row order.
        Highlight image = this.activity.amenities.get(position);
        image.setSelected(!image.isSelected());
        this.activity.adapter.notifyDataSetChanged();
        this.activity.toggleAmenity(image, image.isSelected());
    }


}
