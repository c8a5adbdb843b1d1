/*
 * Copies the content behind the first Uri into a new file from the FileCreator on an AsyncTask
 * worker thread, and returns the file's absolute path. The result is null if no Uri was given or
 * the copy failed.
 */
package mobi.lantemex;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.lantemex.MediaPicker.FileCreator;

class UriCopyTask extends AsyncTask<Uri, Integer, String> {
    /**
     * Holds the failure cause after a failed copy; it stays null on success.
     */
    Exception exception;
    FileCreator fileCreator;
    Context context;

    public UriCopyTask(Context context, FileCreator fileCreator) {
        this.context = context;
        this.fileCreator = fileCreator;
    }

    /**
     * Only the first Uri is used, and a null or empty array returns null without creating a file.
     */
    protected String copyToFile(Uri... uris) {
        String result = null;
        if (null != uris && 0 != uris.length) {
            Uri uri = uris[0];
            File file = null;

            try {
                ContentResolver resolver = context.getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // The extension comes from the content MIME type through MimeTypeMap; if either
                // the type or its extension is unknown, the creator's default extension is used.
                if (resolver.getType(uri) == null || (mime.getExtensionFromMimeType(resolver.getType(uri))) == null) {
                    file = fileCreator.createFile(null);
                } else {
                    String extension = mime.getExtensionFromMimeType(resolver.getType(uri));
                    file = fileCreator.createFile(extension);
                }

                // Both streams are closed whether the copy succeeds or fails.
                try (InputStream input = context.getContentResolver().openInputStream(uri);
                     OutputStream output = new FileOutputStream(file)) {
                    // Copies in chunks of 1024 bytes until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }

                result = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                exception = e;

                // A partly written file is removed on failure, so no incomplete file is left
                // behind.
                try {
                    if (file != null) {
                        file.delete();
                    }
                } catch (Exception deleteException) {
                    // Won't be able to delete maybe.
                }
            }
        }
        return result;
    }

    @Override
    protected String doInBackground(Uri... params) {
        return copyToFile(params);
    }
}
