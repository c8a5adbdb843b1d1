/*
 * Dialog handler for the upload screen that calls takePhoto; the button index is not checked, so
 * it must be bound to a single option.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.DialogInterface;

class UploadPhotoCameraListener implements DialogInterface.OnClickListener {
    final UploadPhotoActivity activity;

    UploadPhotoCameraListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This option takes a new photo.
        this.activity.takePhoto();
    }
}
