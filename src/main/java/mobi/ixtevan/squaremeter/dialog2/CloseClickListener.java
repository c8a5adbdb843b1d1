/*
 * Closes the dialog when its button is clicked.
 */
package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final DialogPresenter presenter;

    CloseClickListener(DialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing fires the dialog's dismiss listener, if one is set.
        dialog.dismiss();
    }
}
