/*
 * Opens a ListBuilder dialog that lists the details activity's areaUnits each time its view is
 * clicked.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import mobi.ixtevan.squaremeter.dialog.ListDialog.ListBuilder;

class AddPropertySaveClickListener implements View.OnClickListener {
    final AddPropertyDetailsActivity activity;

    AddPropertySaveClickListener(AddPropertyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ListBuilder builder = new ListBuilder<>(true, 3);
        // areaUnits is read at click time, so changes made to that field before a click are shown.
        builder.setItems(this.activity.areaUnits);
        builder.show(activity.getSupportFragmentManager(), "");
    }
}
