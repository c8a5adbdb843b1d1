package mobi.ixtevan.squaremeter.dialog;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialog listDialog;

    ItemClickListener(ListDialog listDialog) {
        this.listDialog = listDialog;
    }

    /**
     * Reports getCheckedItemPosition rather than position. In single choice mode the two match
     * after a tap. The receiver must implement ItemSelectListener.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listDialog.l().getBoolean(MessageDialog.ARG_FROM_ACTIVITY))
            ((ListDialog.ItemSelectListener) listDialog.o()).onItemSelected(listDialog.listView.getCheckedItemPosition(), listDialog.l().getInt(MessageDialog.ARG_ID));
        else
            ((ListDialog.ItemSelectListener) listDialog.t()).onItemSelected(listDialog.listView.getCheckedItemPosition(), listDialog.l().getInt(MessageDialog.ARG_ID));

        listDialog.e();
    }
}
