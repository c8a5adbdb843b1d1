/*
 * List item handler that flips a Highlight's selected flag, redraws the edit activity's adapter,
 * and reports the new state through setAmenitySelected.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.model.Highlight;

class ToggleItemClickListener implements AdapterView.OnItemClickListener {
    final ArrayList list;

    final EditItemActivity activity;

    ToggleItemClickListener(EditItemActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // position indexes the list given at construction, so that list must be in the same order
        // as the adapter's rows.
        Highlight item = (Highlight) list.get(position);
        item.setSelected(!item.isSelected());
        activity.adapter.notifyDataSetChanged();
        activity.setAmenitySelected(item, item.isSelected());
    }
}
