package mobi.ixtevan.squaremeter.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Dialog handler on the sign-up screen that leads to taking a picture. On Android M and later
 * without write-storage permission it asks for that permission with request code 626; otherwise it
 * calls takePicture on imagePicker at once.
 */
class SignUpStoragePermissionOkListener implements DialogInterface.OnClickListener {
    final SignUpActivity activity;

    SignUpStoragePermissionOkListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.activity.context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer goes to the activity's onRequestPermissionsResult with request code
                // 626; takePicture is not called on this path.
                activity.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        626);
            } else {
                this.activity.imagePicker.takePicture();
            }
        } else {
            this.activity.imagePicker.takePicture();
        }
    }
}
