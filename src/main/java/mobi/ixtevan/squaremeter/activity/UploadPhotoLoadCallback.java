/*
 * Handles a photo upload on the upload screen: a result stores the returned path as photoPath and
 * passes it to assignPhoto, while onComplete clears the preview image and unselects its parent
 * layout.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.widget.RelativeLayout;


import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.PathResponse;

class UploadPhotoLoadCallback extends BaseCallback {
    final UploadPhotoActivity activity;

    UploadPhotoLoadCallback(UploadPhotoActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        PathResponse pathResponse = (PathResponse) response;
        // photoPath is set before assignPhoto, so it holds the new path even if assignPhoto
        // throws.
        this.activity.photoPath = pathResponse.getPath();
        try {
            this.activity.assignPhoto(this.activity.photoPath);
        } catch (Exception je) {
            // Errors are printed and otherwise ignored.
            je.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        this.activity.selectedImage.setImageBitmap(null);
        ((RelativeLayout) this.activity.selectedImage.getParent()).setSelected(false);
    }
}
