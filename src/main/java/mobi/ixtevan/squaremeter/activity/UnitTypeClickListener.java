/*
 * Opens a list dialog of the size unit labels built by the unit init task, shown through the
 * filters activity's fragment manager.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import mobi.ixtevan.squaremeter.dialog.ListDialog;

class UnitTypeClickListener implements View.OnClickListener {

    final UnitTypeInitTask initTask;

    UnitTypeClickListener(UnitTypeInitTask unitTypeInitTask) {
        this.initTask = unitTypeInitTask;
    }

    @Override
    public void onClick(View view) {
        ListDialog.ListBuilder builder = new ListDialog.ListBuilder<>(true,
                4);
        // Reads unitLabels from the activity at click time, so UnitTypeInitTask must have run
        // first or the list is null.
        builder.setItems(initTask.activity.unitLabels);
        builder.show(initTask.activity.getSupportFragmentManager(), "");
    }
}
