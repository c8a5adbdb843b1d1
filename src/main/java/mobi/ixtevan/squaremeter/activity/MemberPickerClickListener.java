/*
 * Click handler that shows a ListDialog of the edit activity's sizeUnits, built with true and type
 * 3. The field is read at click time, not at construction.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import mobi.ixtevan.squaremeter.dialog.ListDialog;

class MemberPickerClickListener implements View.OnClickListener {
    final EditItemActivity activity;

    MemberPickerClickListener(EditItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ListDialog.ListBuilder builder = new ListDialog.ListBuilder(true, 3);
        builder.setItems(activity.sizeUnits);
        builder.show(activity.getSupportFragmentManager(), "");
    }
}
