package mobi.ixtevan.squaremeter.activity;

import android.view.View;

/**
 * Click handler that only calls submitItem on the upload screen.
 */
class UploadPhotoClickListener implements View.OnClickListener {
    final UploadPhotoActivity activity;

    UploadPhotoClickListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitItem();
    }
}
