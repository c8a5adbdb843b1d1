/*
 * Dialog button handler that opens the gallery picker of the edit activity. On Android 6.0 and
 * later it first requests storage write permission if that permission is not yet granted.
 */
package mobi.ixtevan.squaremeter.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

class ChoosePhotoPermissionListener implements DialogInterface.OnClickListener {
    final EditItemActivity activity;

    ChoosePhotoPermissionListener(EditItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Below API 23, permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request code comes from the activity's imageGalleryRequest field. The picker
                // is not opened on this path.
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.imageGalleryRequest);
            } else {
                activity.imageHelper.pickPicture();
            }
        } else {
            activity.imageHelper.pickPicture();
        }
    }
}
