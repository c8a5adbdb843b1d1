/*
 * Dialog handler on the sign-up screen that leads to picking a picture. On Android M and later
 * without write-storage permission it asks for that permission with request code 627; otherwise it
 * calls pickPicture on imagePicker at once.
 */
package mobi.ixtevan.squaremeter.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

class SignUpStoragePermissionCancelListener implements DialogInterface.OnClickListener {
    final SignUpActivity activity;

    SignUpStoragePermissionCancelListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Before M, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.activity.context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        627);
            } else {
                this.activity.imagePicker.pickPicture();
            }
        } else {
            this.activity.imagePicker.pickPicture();
        }
    }
}
