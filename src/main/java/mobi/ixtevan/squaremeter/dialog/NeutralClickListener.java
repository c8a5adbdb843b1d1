/*
 * Forwards a neutral-button click to the owning MessageDialog's onNeutralClick; the callback's own
 * dialog argument is ignored.
 */
package mobi.ixtevan.squaremeter.dialog;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;
    NeutralClickListener(MessageDialog dialog) { this.dialog = dialog; }
    public void onClick(DialogInterface dialog, int which) { this.dialog.onNeutralClick(); }
}
