/*
 * Processes a picked image on the upload screen: a result that neither failed nor was cancelled is
 * shown with rounded corners, decoded, written back over its own file as JPEG at quality 85,
 * stored as photoFile and uploaded. Any exception is logged.
 */
package mobi.ixtevan.squaremeter.activity;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;
import mobi.lantemex.MediaPicker;

class ImageCompressRunnable implements Runnable {
    final UploadPhotoActivity activity;
    final MediaPicker.Result image;

    ImageCompressRunnable(UploadPhotoActivity activity, MediaPicker.Result result) {
        this.activity = activity;
        this.image = result;
    }

    @Override
    public void run() {
        try {
            // The outer test passes when the pick did not fail or failed without an exception; the
            // inner test then keeps only results that neither failed nor were cancelled.
            if (!image.isFailed() || image.getException() == null) {
                if (!image.isFailed() && !image.isCancelled()) {
                    activity.selectedImage.setRadius(AppUtils.dpToPx(
                            activity.getApplicationContext(), 10.0F));
                    activity.selectedImage.setImagePath(image.getPath());
                    ((RelativeLayout) activity.selectedImage.getParent()).
                            setSelected(true);

                    Bitmap bitmap = AppUtils.decodeBitmap(image.getPath());
                    File file = new File(image.getPath());
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        // Re-encoding finishes before photoFile and uploadPhoto receive the file,
                        // so the upload sends the compressed copy.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
                        fileOutputStream.flush();
                    }

                    activity.photoFile = file;
                    activity.selectedImage.setImageBitmap(bitmap);
                    activity.uploadPhoto(file);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
