/*
 * Copies a picked image through UriCopyTask, compresses the copy and reports it to the owning
 * MediaPicker as a picture result. The work is bracketed by listener start and finish calls from
 * onPreExecute and deliverResult. deliverResult also updates the picker's current path before it
 * builds either a success or a failure Result.
 */
package mobi.lantemex;

import android.content.Context;
import android.net.Uri;

class UriImageTask extends UriCopyTask {
    UriImageTask(MediaPicker mediaPicker,
                 Context context,
                 MediaPicker.FileCreator fileCreator) {
        super(context, fileCreator);
        this.owner = mediaPicker;
    }

    @Override
    protected void onPostExecute(String result) {
        this.deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (owner.listener != null) {owner.listener.onProcessingStarted();}
    }

    @Override
    protected String copyToFile(Uri... uri) {
        // Compression runs right after the copy within the same step, so it is done before
        // onPostExecute delivers the path.
        String path = super.copyToFile(uri);
        owner.compressPhoto(path);
        return path;
    }

    /**
     * A null path keeps the previous currentPhotoPath, so success is reported if any earlier path
     * is set. A failed result goes out only when both are null.
     */
    protected void deliverResult(String path) {
        // The base post-step runs before the listener and the result handler are called.
        super.onPostExecute(path);
        if (owner.listener != null) {owner.listener.onProcessingFinished();}
        if (path != null) {
            owner.currentPhotoPath = path;
        }
        
        if (owner.currentPhotoPath != null) {
            MediaPicker.Result result = new MediaPicker.Result();
            result.picker = owner;
            result.cancelled = false;
            result.failed = false;
            result.path = owner.currentPhotoPath;
            result.exception = null;
            result.fromVideo = false;
            result.mode = MediaPicker.TYPE_PICTURE;
            owner.resultHandler.onResult(owner, result);
        } else {
            MediaPicker.Result result = new MediaPicker.Result();
            result.picker = owner;
            result.cancelled = false;
            result.failed = true;
            result.path = null;
            // The exception kept by UriCopyTask is used when present, otherwise a generic one, so
            // a failure Result always has an exception.
            result.exception = exception != null ? exception : new Exception("Unable to extract selected image.");
            result.mode = MediaPicker.TYPE_PICTURE;
            owner.resultHandler.onResult(owner, result);
        }
    }

    /**
     * This is the picker whose listener, path and result handler this task uses.
     */
    final MediaPicker owner;
}
