/*
 * Creates uniquely named upload files in an Uploads folder under the public Pictures directory,
 * with a default extension for calls that pass none.
 */
package mobi.lantemex;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.lantemex.MediaPicker.FileCreator;
import mobi.lantemex.MediaPicker.FileCreator.FileCreationException;

public class PictureFileFactory implements FileCreator {

    String defaultExtension;

    public PictureFileFactory(String defaultExtension) {
        this.defaultExtension = defaultExtension;
    }

    /**
     * Names files Upload_ plus a yyyyMMdd_HHmmss stamp, followed by digits that createTempFile
     * adds so that files made in the same second differ.
     */
    public File createFile(String extension) throws FileCreationException {
        if (extension == null) {
            extension = defaultExtension;
        }

        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File storageDir = getUploadDirectory();
            return File.createTempFile("Upload_" + timeStamp, "." + extension, storageDir);
        } catch (Exception e) {
            // Any failure, such as a directory that could not be created, is wrapped in
            // FileCreationException.
            throw new FileCreationException(e);
        }
    }

    private File getUploadDirectory() {
        // Pictures.
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        // Uploads sub-directory.
        File file = new File(path, "Uploads");
        // The result of mkdirs is not checked; a directory that still doesn't exist makes
        // createTempFile throw.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
