/*
 * Opens a ListBuilder dialog showing the items list given at construction, built like the
 * area-units dialog but with 2 in place of 3.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.dialog.ListDialog.ListBuilder;

class SelectedItemsClickListener implements View.OnClickListener {
    final AddPropertyDetailsActivity activity;
    final ArrayList items;

    SelectedItemsClickListener(AddPropertyDetailsActivity activity, ArrayList items) {
        this.activity = activity;
        // The list reference is stored, so later changes to it show in the next dialog.
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        ListBuilder builder = new ListBuilder<>(true, 2);
        builder.setItems(this.items);
        builder.show(activity.getSupportFragmentManager(), "");
    }
}
