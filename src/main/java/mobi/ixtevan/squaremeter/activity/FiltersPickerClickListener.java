/*
 * Opens a list dialog on the filters screen that shows the items list passed in at construction.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.dialog.ListDialog;

class FiltersPickerClickListener implements View.OnClickListener {

    final FiltersActivity activity;
    final ArrayList items;

    FiltersPickerClickListener(FiltersActivity filtersActivity, ArrayList arrayList) {
        this.activity = filtersActivity;
        this.items = arrayList;
    }

    @Override
    public void onClick(View view) {
        // The dialog is shown through the activity's support fragment manager with an empty tag,
        // and the two builder arguments are passed as they stand.
        ListDialog.ListBuilder builder = new ListDialog.ListBuilder<>(true,
                3);
        builder.setItems(items);
        builder.show(activity.getSupportFragmentManager(), "");
    }
}
