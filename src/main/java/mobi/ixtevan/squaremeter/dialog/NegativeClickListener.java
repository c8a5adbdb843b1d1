/*
 * Forwards a negative-button click to its ConfirmDialog's notifyNegativeClicked and ignores the
 * dialog and which arguments.
 */
package mobi.ixtevan.squaremeter.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog confirmDialog;

    NegativeClickListener(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        confirmDialog.notifyNegativeClicked();
    }
}
