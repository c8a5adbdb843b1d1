/*
 * Dialog button handler that lets the user pick a picture. On Android 6.0 and later it first asks
 * for the storage write permission if that permission is not yet granted.
 */
package mobi.ixtevan.squaremeter.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

class StoragePermissionDenyListener implements DialogInterface.OnClickListener {

    final EditProfileActivity activity;

    StoragePermissionDenyListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Returns without picking; the permission result arrives in
                // onRequestPermissionsResult with request code 627.
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        627);
                return;
            }
        }
        // Reached below API 23, where the permission is granted at install, or when the permission
        // is already held.
        activity.photoPicker.pickPicture();
    }
}
