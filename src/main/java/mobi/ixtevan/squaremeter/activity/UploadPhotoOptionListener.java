/*
 * Dialog handler that calls clearPhoto on the upload screen with the view and layout captured at
 * construction, so one dialog can clear whichever view it was built for.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

class UploadPhotoOptionListener implements DialogInterface.OnClickListener {
    final UploadPhotoActivity activity;
    final View view;
    final RelativeLayout layout;

    UploadPhotoOptionListener(UploadPhotoActivity activity, View view, RelativeLayout layout) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.clearPhoto(view, layout);
    }
}
