/*
 * Click handler that shows a ListDialog over the list given at construction, built with true and
 * type 5. The type is its only difference from the list picker, which uses type 2.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.dialog.ListDialog;

class SpecPickerClickListener implements View.OnClickListener {
    final ArrayList list;

    final EditItemActivity activity;

    SpecPickerClickListener(EditItemActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }
    @Override
    public void onClick(View v) {
        ListDialog.ListBuilder builder = new ListDialog.ListBuilder(true, 5);
        builder.setItems(list);
        builder.show(activity.getSupportFragmentManager(), "");
    }
}
