/*
 * Forwards a positive-button click to its ConfirmDialog's notifyPositiveClicked and ignores the
 * dialog and which arguments.
 */
package mobi.ixtevan.squaremeter.dialog;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog confirmDialog;

    PositiveClickListener(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        confirmDialog.notifyPositiveClicked();
    }
}
