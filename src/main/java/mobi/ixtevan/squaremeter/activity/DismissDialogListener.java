/*
 * Dialog button handler for the upload photo screen that dismisses its dialog whichever button was
 * pressed.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final UploadPhotoActivity activity;

    DismissDialogListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
