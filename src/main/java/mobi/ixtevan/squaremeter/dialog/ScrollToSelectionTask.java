/*
 * Applies the stored selected index to the ListDialog's list when the posted task runs. It moves
 * the selection, checks that row so getCheckedItemPosition reports it, and smooth-scrolls it into
 * view.
 */
package mobi.ixtevan.squaremeter.dialog;

class ScrollToSelectionTask implements Runnable {
    final ListDialog listDialog;

    ScrollToSelectionTask(ListDialog listDialog) {
        this.listDialog = listDialog;
    }

    public void run() {
        listDialog.listView.setSelection(listDialog.getArguments().getInt(
            ListDialog.ARG_SELECTED_INDEX));
        listDialog.listView.setItemChecked(listDialog.getArguments().getInt(
            ListDialog.ARG_SELECTED_INDEX), true);
        listDialog.listView.smoothScrollToPosition(listDialog.getArguments().getInt(
            ListDialog.ARG_SELECTED_INDEX));
    }
}
