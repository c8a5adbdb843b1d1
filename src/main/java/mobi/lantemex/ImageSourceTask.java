/*
 * Copies a picked item through UriCopyTask in the background and reports the outcome to the owning
 * MediaPicker. onPreExecute tells the picker's listener that processing has started. onPostExecute
 * passes the copied path to deliverResult, which runs the base post-step, signals the end of
 * processing, updates the picker's current path and hands one Result to its resultHandler.
 */
package mobi.lantemex;

import android.content.Context;

/**
 * Follows the same flow as UriImageTask, but without a compressPhoto step. Results carry TYPE_VIDEO
 * with fromVideo false.
 */
class ImageSourceTask extends UriCopyTask {
    ImageSourceTask(MediaPicker mediaPicker,
                    Context context,
                    MediaPicker.FileCreator fileCreator) {
        super(context, fileCreator);
        this.owner = mediaPicker;
    }

    @Override protected void onPostExecute(String result) {
        this.deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        // The listener is optional, and every callback to it is guarded by a null check.
        if (owner.listener != null) {owner.listener.onProcessingStarted();}
    }

    /**
     * A null path keeps any earlier currentPhotoPath. The failed branch runs only when neither
     * value exists.
     */
    protected void deliverResult(String path) {
        // The base class's post-step runs first, before the listener or the result handler sees
        // anything.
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
            result.mode = MediaPicker.TYPE_VIDEO;
            owner.resultHandler.onResult(owner, result);
        } else {
            MediaPicker.Result result = new MediaPicker.Result();
            result.picker = owner;
            result.cancelled = false;
            result.failed = true;
            result.path = null;
            // The exception field belongs to UriCopyTask; when it is null a generic exception is
            // created, so a failed Result always carries one.
            result.exception = exception != null ? exception : new Exception("Unable to extract selected image.");
            result.mode = MediaPicker.TYPE_VIDEO;
            owner.resultHandler.onResult(owner, result);
        }
    }

    /**
     * This is the picker whose listener, current path and result handler this task reads and
     * writes.
     */
    final MediaPicker owner;
}
