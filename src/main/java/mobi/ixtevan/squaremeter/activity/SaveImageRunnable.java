/*
 * Applies a media picker result to the edit activity's clicked image slot. On success it shows the
 * picked file with rounded corners, marks the slot filled, rewrites the file as a JPEG at quality
 * 85, and uploads it. A failed or cancelled result changes nothing. Any exception is passed to
 * ErrorLogger and does not propagate.
 */
package mobi.ixtevan.squaremeter.activity;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;
import mobi.lantemex.MediaPicker;

class SaveImageRunnable implements Runnable {
    final EditItemActivity activity;

    final MediaPicker.Result result;

    SaveImageRunnable(EditItemActivity activity, MediaPicker.Result result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Both failure branches are empty, so a failed or cancelled result leaves the slot as
            // it was. Only a result that is neither failed nor cancelled reaches the upload.
            if (result.isFailed() && result.getException() != null) {

            } else if (result.isFailed() || result.isCancelled()) {

            } else {
                // The 10 dp radius is converted to pixels for the screen density, for example 30
                // px at density 3.0.
                activity.clickedImage.setRadius(AppUtils.dpToPx(activity.getApplicationContext(), 10.0F));
                activity.clickedImage.setImagePath(result.getPath());
                RelativeLayout parent = (RelativeLayout) activity.clickedImage.getParent();
                parent.setSelected(true);
                // Re-compress the picked image in place before uploading it
                Bitmap bitmap = AppUtils.decodeBitmap(result.getPath());
                File file = new File(result.getPath());
                // Opening an output stream on the same path truncates the file. The bitmap must
                // therefore be fully decoded before this line.
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                fos.flush();
                fos.close();
                // photoFile holds the rewritten file, which is both displayed and uploaded.
                activity.photoFile = file;
                activity.clickedImage.setImageFromFile(activity.photoFile.getPath());
                activity.uploadImage(activity.photoFile);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
