/*
 * Compresses an image already on disk in the background and reports it to the owning MediaPicker
 * as a picture result, with fromVideo set to true.
 */
package mobi.lantemex;

import android.os.AsyncTask;

class StringImageTask extends AsyncTask {

    StringImageTask(MediaPicker mediaPicker) {
        owner = mediaPicker;
    }

    /**
     * params[0] must be a String path, since any other type fails the cast.
     */
    protected Object doInBackground(Object... params) {
        return compressPhoto((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.deliverResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        if (owner.listener != null) {owner.listener.onProcessingStarted();}
    }

    protected String compressPhoto(String... paths) {
        // Only the first path is used: the picker compresses it and the same path is returned.
        String path = paths[0];
        owner.compressPhoto(path);
        return path;
    }

    protected void deliverResult(String path) {
        super.onPostExecute(path);
        if (owner.listener != null) {owner.listener.onProcessingFinished();}
        if (path != null) {
            owner.currentPhotoPath = path;
        }
        
        // Every call sends a Result with failed set to false, and its path is the picker's current
        // path.
        MediaPicker.Result result = new MediaPicker.Result();
        result.picker = owner;
        result.cancelled = false;
        result.failed = false;
        result.path = owner.currentPhotoPath;
        result.exception = null;
        result.mode = MediaPicker.TYPE_PICTURE;
        result.fromVideo = true;
        owner.resultHandler.onResult(owner, result);
    }

    final MediaPicker owner;
}
