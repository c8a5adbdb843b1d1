/*
 * Closes the dialog when its OK button is clicked.
 */
package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final DialogPresenter presenter;

    DismissClickListener(DialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing here runs the dismiss listener that showDialog attached.
        dialog.dismiss();
    }
}
