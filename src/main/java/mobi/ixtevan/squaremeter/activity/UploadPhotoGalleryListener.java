/*
 * Dialog handler for the upload screen that calls choosePhoto, ignoring the button index, so it
 * belongs on a single option.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.DialogInterface;

class UploadPhotoGalleryListener implements DialogInterface.OnClickListener {
    final UploadPhotoActivity activity;

    UploadPhotoGalleryListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This option chooses an existing photo.
        this.activity.choosePhoto();
    }
}
