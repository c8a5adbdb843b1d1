/*
 * Reports the chosen row to the ListDialog's activity or target fragment, picked by the stored
 * flag, along with the dialog id, and then dismisses the dialog. It sends the list's checked
 * position, not the position argument. If the receiver does not implement ItemSelectListener, the
 * cast throws.
 */
package mobi.ixtevan.squaremeter.dialog;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialog listDialog;

    ItemClickListener(ListDialog listDialog) {
        this.listDialog = listDialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listDialog.getArguments().getBoolean(MessageDialog.ARG_FROM_ACTIVITY))
            ((ListDialog.ItemSelectListener) listDialog.getActivity()).onItemSelected(listDialog.listView.getCheckedItemPosition(), listDialog.getArguments().getInt(MessageDialog.ARG_ID));
        else
            ((ListDialog.ItemSelectListener) listDialog.getTargetFragment()).onItemSelected(listDialog.listView.getCheckedItemPosition(), listDialog.getArguments().getInt(MessageDialog.ARG_ID));

        listDialog.dismiss();
    }
}
