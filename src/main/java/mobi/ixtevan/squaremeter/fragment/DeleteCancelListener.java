/*
 * Negative button of InboxFragment's delete dialog; it only closes the dialog, and the stored
 * fragment is not used.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final InboxFragment outer;

    DeleteCancelListener(InboxFragment outer){
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
