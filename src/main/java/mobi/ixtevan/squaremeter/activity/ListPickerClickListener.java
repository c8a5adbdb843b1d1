/*
 * Click handler that shows a ListDialog over the list given at construction. The dialog is built
 * with true and type 2 and shown through the edit activity's support fragment manager.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.dialog.ListDialog;

class ListPickerClickListener implements View.OnClickListener {
    final ArrayList list;

    final EditItemActivity activity;

    ListPickerClickListener(EditItemActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }
    @Override
    public void onClick(View v) {
        ListDialog.ListBuilder builder = new ListDialog.ListBuilder(true, 2);
        // The stored list reference is passed at click time, so entries added to it before the
        // click appear in the dialog.
        builder.setItems(list);
        builder.show(activity.getSupportFragmentManager(), "");
    }
}
