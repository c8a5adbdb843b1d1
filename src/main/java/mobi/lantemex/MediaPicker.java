/*
 * Lets an activity take or pick a picture or video and get the result through a ResultHandler. A
 * request sets the mode, creates the output file for a capture, marks the picker as pending and
 * starts an intent through the host under one of four request codes. The host activity forwards
 * onActivityResult. The picker either reports a result directly or hands the Uri or path to a
 * background task. saveState and the constructor carry the path, the pending flag, the identifier
 * and the shared counter across activity recreation. compressPhoto re-saves an image file to fit
 * size, orientation and byte limits.
 */
package mobi.lantemex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaPicker {
    /**
     * Bundle keys carry the class name as a prefix so they don't clash with the host activity's
     * own saved keys.
     */
    private static final String KEY_COUNT = MediaPicker.class.getName() + "count";
    private static final String KEY_IDENTIFIER = MediaPicker.class.getName() + "mIdentifier";
    private static final String KEY_CURRENT_PHOTO_PATH = MediaPicker.class.getName() + "mCurrentPhotoPath";
    private static final String KEY_PENDING = MediaPicker.class.getName() + "mPending";
    /**
     * Each constructor registers itself here under its identifier, replacing any earlier picker
     * with the same one. The reference is weak, so a finished host activity and its picker can go.
     */
    private static SparseArray<WeakReference<MediaPicker>> instances = new SparseArray<>();
    /**
     * Shared by all pickers in the process; a fresh picker takes the next value, and restoring
     * raises it to the saved value so new identifiers don't repeat restored ones.
     */
    private static int counter = 0;

    /**
     * Either TYPE_PICTURE or TYPE_VIDEO, set just before startCapture or startPick because both
     * branch on it; it is also copied into failure results.
     */
    private int mode;

    static int TYPE_PICTURE = 1;
    static int TYPE_VIDEO = 2;
    /**
     * The four request codes are consecutive, 112 to 115, and the cancel check in onActivityResult
     * depends on that range covering exactly these four.
     */
    private static final int REQUEST_PICTURE_INTENT = 112;
    private static final int REQUEST_CAPTURE_IMAGE = 113;
    private static final int REQUEST_PICK_VIDEO =  114;
    private static final int REQUEST_CAPTURE_VIDEO = 115;

    /**
     * A side of -1 means that side has no limit; the builder passes -1 for both.
     */
    private Point maxSize;
    /**
     * In bytes, compared with File.length; -1 means no limit.
     */
    private long maxFileSize;

    /**
     * Flag Vars
     */
    String currentPhotoPath;
    /**
     * Set just before each intent is started; while it is false, onActivityResult ignores every
     * result.
     */
    private boolean pending;

    /**
     * System vars
     */
    private int identifier;
    private ActivityHost host;
    /**
     * Receives every outcome: start failures synchronously, cancellations, and captured video
     * results from onActivityResult.
     */
    ResultHandler resultHandler;
    CaptureListener listener;
    /**
     * When null, each call creates a new JpgFileFactory or Mp4FileFactory, depending on the media
     * type.
     */
    private FileCreator fileCreator;

    /**
     * The camera writes to a file created beforehand, and the result comes back under
     * REQUEST_CAPTURE_IMAGE.
     */
    public void takePicture() {
        requestCapture(TYPE_PICTURE);
    }

    public void pickPicture() {
        requestPick(TYPE_PICTURE);
    }

    /**
     * The same Bundle must reach MediaPickerBuilder when the activity is recreated, so the
     * constructor can restore the identifier, the path and the pending flag. The static counter is
     * saved with them.
     */
    public void saveState(Bundle outState) {
        outState.putString(KEY_CURRENT_PHOTO_PATH, currentPhotoPath);
        outState.putInt(KEY_COUNT, counter);
        outState.putInt(KEY_IDENTIFIER, identifier);
        outState.putBoolean(KEY_PENDING, pending);
    }

    /**
     * @return true if intent is a media intent.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isMedia = false;
        if (!pending) {
            return false;
        }

        // Reported for this picker's request codes before the switch. The switch then finds no
        // RESULT_OK, so this is the only result delivered.
        if (resultCode == Activity.RESULT_CANCELED && requestCode >= REQUEST_PICTURE_INTENT && requestCode <= REQUEST_CAPTURE_VIDEO) {
            // A cancellation is reported as both cancelled and failed, with mode left at its
            // default 0.
            Result result = new Result();
            result.picker = this;
            result.cancelled = true;
            result.failed = true;
            result.path = null;
            resultHandler.onResult(this, result);
        }

        switch (requestCode) {
            // A picked image arrives as a content Uri in the result Intent; it goes to
            // UriImageTask with the context and either the fileCreator or a jpg factory.
            case REQUEST_PICTURE_INTENT:
                isMedia = true;
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Uri imageUri = data.getData();
                        new UriImageTask(this, host.getContext(), fileCreator == null? new JpgFileFactory() : fileCreator)
                                .execute(imageUri);
                        break;
                }
                break;
            // The recorded video was written to the file named before launch, so the path comes
            // from currentPhotoPath, which may have been restored from saved state.
            case REQUEST_CAPTURE_VIDEO:
                isMedia = true;
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Result result = new Result();
                        result.picker = this;
                        result.failed = false;
                        result.cancelled = false;
                        result.path = currentPhotoPath;
                        result.exception = null;
                        result.mode = TYPE_VIDEO;
                        result.fromVideo = true;

                        resultHandler.onResult(this, result);
                        break;
                }
                break;
            // A picked video Uri goes to ImageSourceTask with either the fileCreator or an mp4
            // factory.
            case REQUEST_PICK_VIDEO:
                isMedia = true;
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Uri videoUri = data.getData();
                        new ImageSourceTask(this, host.getContext(), fileCreator==null?new Mp4FileFactory():fileCreator)
                                .execute(videoUri);
                        break;
                }
                break;
            // The camera has written to currentPhotoPath, and that path is passed on to
            // StringImageTask.
            case REQUEST_CAPTURE_IMAGE:
                isMedia = true;
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        new StringImageTask(this).execute(currentPhotoPath);
                        break;
                }
                break;
        }

        return isMedia;
    }

    /**
     * Either restores the state written by saveState or starts fresh with the next identifier. It
     * then registers itself under that identifier.
     */
    private MediaPicker(Bundle savedInstance,
                        ActivityHost host,
                        ResultHandler resultHandler,
                        FileCreator fileCreator,
                        CaptureListener captureListener,
                        int compressTargetWidth,
                        int compressTargetHeight,
                        long compressFileSize) {
        this.host = host;
        this.resultHandler = resultHandler;
        this.fileCreator = fileCreator;

        if (null != savedInstance) {
            // For example, if the saved counter is 3 and the process restarted with counter 0,
            // counter becomes 3 and the next fresh picker gets identifier 4.
            int savedCounter = savedInstance.getInt(KEY_COUNT, 0);
            if (savedCounter > counter) {
                counter = savedCounter;
            }
            identifier = savedInstance.getInt(KEY_IDENTIFIER, 0);
            currentPhotoPath = savedInstance.containsKey(KEY_CURRENT_PHOTO_PATH)?
                    savedInstance.getString(KEY_CURRENT_PHOTO_PATH) :
                    null;
            pending = savedInstance.getBoolean(KEY_PENDING, false);
        } else {
            // Increments before use, so the first identifier is 1; 0 only comes from a restored
            // Bundle that lacks the key.
            identifier = ++counter;
            currentPhotoPath = null;
            pending = false;
        }

        this.listener = captureListener;
        this.maxSize = new Point(compressTargetWidth, compressTargetHeight);
        this.maxFileSize = compressFileSize;

        // A restored picker takes over the registry slot of the instance whose state it restored.
        instances.put(identifier, new WeakReference<>(this));
    }

    /**
     * Wraps the FragmentActivity in an ActivityHost right away. The size and byte limits stay at
     * -1, so compressPhoto does nothing for pickers built here.
     */
    public static class MediaPickerBuilder {
        private ActivityHost host;
        private Bundle savedState;
        private FileCreator fileCreator;
        private CaptureListener listener;
        private ResultHandler resultHandler;
        private int maxWidth = -1;
        private int maxHeight = -1;
        private long maxFileSize = -1l;

        public MediaPickerBuilder(FragmentActivity activity, Bundle savedState) {
            host = ActivityHost.ActivityHostFactory.create(activity);
            this.savedState = savedState;
        }

        public MediaPickerBuilder setFileCreator(FileCreator fileCreator) {
            this.fileCreator = fileCreator;
            return this;
        }

        /**
         * Without an explicit handler it uses the host's, and SupportActivityHost casts the
         * activity for that.
         */
        public MediaPicker build() {
            if (null == resultHandler) {
                resultHandler = host.getResultHandler();
            }

            return new MediaPicker(savedState,
                    host,
                    resultHandler,
                    fileCreator,
                    listener,
                    maxWidth,
                    maxHeight,
                    maxFileSize);
        }
    }

    private void requestCapture(int type) {
        mode = type;
        startCapture();
    }

    /**
     * The output file is created before launch, so its path is known when the result comes back.
     * Any exception, whether from file creation or from starting the activity, is reported at once
     * as a failed result. A mode other than the two types does nothing.
     */
    protected void startCapture() {
        if (mode == TYPE_PICTURE) {
            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoFile;

                if (fileCreator == null) {
                    photoFile = new JpgFileFactory().createFile(null);
                } else {
                    photoFile = fileCreator.createFile(null);
                }

                // Kept because onActivityResult reads the capture path from here and not from the
                // result Intent.
                currentPhotoPath = photoFile.getAbsolutePath();
                // A file Uri built directly from the path is what the camera app receives as its
                // output location.
                Uri photoURI = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                pending = true;
                host.startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE);
            } catch (Exception e) {
                Result result = new Result();
                result.picker = this;
                result.failed = true;
                result.cancelled = false;
                result.path = null;
                result.mode = mode;
                result.exception = e;

                resultHandler.onResult(this, result);
            }
        } else if (mode == TYPE_VIDEO) {
            try {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // In MediaStore, video quality 0 requests low quality and 1 requests high quality.
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

                // Creating a file.
                File videoFile;

                if (fileCreator == null) {
                    videoFile = new Mp4FileFactory().createFile(null);
                } else {
                    videoFile = fileCreator.createFile(null);
                }

                currentPhotoPath = videoFile.getAbsolutePath();
                Uri videoURI = Uri.fromFile(videoFile);
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
                pending = true;
                host.startActivityForResult(takeVideoIntent, REQUEST_CAPTURE_VIDEO);
            } catch (Exception e) {
                Result result = new Result();
                result.picker = this;
                result.failed = true;
                result.cancelled = false;
                result.path = null;
                result.exception = e;
                result.mode = mode;

                resultHandler.onResult(this, result);
            }
        }
    }

    private void requestPick(int type) {
        mode = type;
        startPick();
    }

    /**
     * ACTION_GET_CONTENT with a MIME filter lets the user choose existing media. As in
     * startCapture, a launch failure becomes a synchronous failed result.
     */
    protected void startPick() {
        if (mode == TYPE_PICTURE) {
            try {
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                pending = true;
                host.startActivityForResult(photoPickerIntent, REQUEST_PICTURE_INTENT);
            } catch (Exception e) {
                Result result = new Result();
                result.picker = this;
                result.failed = true;
                result.cancelled = false;
                result.path = null;
                result.mode = mode;
                result.exception = e;

                resultHandler.onResult(this, result);
            }
        } else if (mode == TYPE_VIDEO) {
            try {
                Intent videoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                videoIntent.setType("video/*");

                pending = true;
                host.startActivityForResult(videoIntent, REQUEST_PICK_VIDEO);
            } catch (Exception e) {
                Result result = new Result();
                result.picker = this;
                result.failed = true;
                result.mode = mode;
                result.cancelled = false;
                result.path = null;
                result.exception = e;

                resultHandler.onResult(this, result);
            }
        }
    }

    /**
     * Rewrites the file at path as JPEG in three steps: downsampling to fit maxSize, rotating
     * by the EXIF orientation, then lowering quality until it fits maxFileSize. With no limit
     * set, nothing is done.
     */
    void compressPhoto(String path) {
        // To compress a photo you actually have to re-save it.
        // Load the image with dimensions and orientation.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reading only the bounds fills outWidth and outHeight without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        // -1 when the orientation is unknown.
        int exifOrientation = -1;
        try {
            Log.v("media-helper", "Getting Exif orientation param.");
            ExifInterface exifInterface = new ExifInterface(path);
            // -1 is returned when the tag is missing, and it stays -1 if reading the EXIF data
            // throws.
            exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            Log.v("media-helper", "Exif orientation param: " + exifOrientation + ".");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing orientation is treated as normal, so the rotation pass is skipped.
        boolean normalOrientation = exifOrientation == ExifInterface.ORIENTATION_NORMAL ||
                exifOrientation == -1;

        // Got any params specified?
        if (maxSize.x != -1 || maxSize.y != -1 || maxFileSize != -1l) {
            // Calculate the ration to use.
            int widthRequest = maxSize.x == -1? width : maxSize.x;
            // A side with no limit falls back to the image's own size, so only the limited side
            // constrains the result.
            int heightRequest = maxSize.y == -1? height : maxSize.y;
            // The loop doubles the sample size in powers of two. For example, 4000x3000 with a
            // 1024x1024 limit goes to 2000x1500 and then 1000x750, which gives 4.
            int inSampleSize = 1;

            Log.v("media-helper", "Sample Size intially: " + inSampleSize);
            if (height > heightRequest || width > widthRequest) {
                Log.v("media-helper", "Size Requested(" + width + ", " + height + ".");

                // Halve the size until it fits the requested one.
                while ((height > heightRequest)
                        || (width > widthRequest)) {
                    inSampleSize *= 2;
                    width = width / 2;
                    height = height / 2;
                }
            } else {
                Log.v("media-helper", "No Size requested.");
            }
            // The file is overwritten at quality 100 with the decoded, downsampled bitmap.
            if (inSampleSize > 1) {
                Log.v("media-helper", "Sample Size changed (" + inSampleSize + "): Recompressing.");

                options.inJustDecodeBounds = false;
                options.inSampleSize = inSampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                try {
                    // Resample.
                    // Save to path.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(path)));
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.v("media-helper", "Sample Size still " + inSampleSize);
            }

            // Re-reads the file that the previous step may have just rewritten.
            if (!normalOrientation) {
                options.inJustDecodeBounds = false;
                // The options object is shared, so the sample size from the first pass must be
                // reset to 1 here.
                options.inSampleSize = 1;

                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    bitmap = rotateBitmap(bitmap, exifOrientation);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(path)));
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Re-encodes until the file fits. The first pass uses quality maxFileSize / fileSize ×
            // 100: 500000 of 2000000 bytes gives 25. Each later pass subtracts the pass count i
            // from that ratio before scaling.
            if (maxFileSize > -1) {
                // Max file size.
                Log.v("media-helper", "Max file size specified: " + maxFileSize + ".");
                File file = new File(path);
                long fileSize = file.length();

                Log.v("media-helper", "File size: " + fileSize + ".");

                int i = 0;
                while (fileSize > maxFileSize) {
                    double ratio = ((double) maxFileSize / (double) fileSize - i) * 100d;
                    int quality = (int) ratio;

                    Log.v("media-helper", "Decrementing quality to: " + quality + " (" + i + ").");
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 1;

                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, new FileOutputStream(new File(path)));
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Check the file size again.
                    file = new File(path);
                    // The size is measured again after each write, so the loop ends as soon as the
                    // file fits.
                    fileSize = file.length();
                    i++;
                }
            } else {
                Log.v("media-helper", "Max file size not specified.");
            }
        }
    }

    /**
     * Maps an EXIF orientation to a matrix and returns a transformed copy. On success the source
     * is recycled, so callers must use only the return value. For normal or unrecognised values,
     * or if creating the copy fails, the source is returned untouched.
     */
    private Bitmap rotateBitmap(Bitmap source, int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_NORMAL){
            return source;
        }

        try {
            Matrix matrix = new Matrix();
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                // A vertical flip is built as a 180° turn followed by a horizontal mirror.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                // Transpose and transverse combine a 90° or -90° turn with a horizontal mirror.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                default:
                    return source;
            }

            Bitmap result = null;
            try {
                // Filtering is enabled so the transformed pixels are smoothed.
                result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                source.recycle();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return source;
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return source;
        }
    }

    /**
     * A null extension asks for the implementation's default. The extension has no leading dot,
     * because PictureFileFactory adds it.
     */
    public interface FileCreator {
        File createFile(String extension) throws FileCreationException;

        class FileCreationException extends Exception {
            public FileCreationException() {

            }

            public FileCreationException(Exception e) {

            }
        }
    }

    public interface CaptureListener {
        void onProcessingStarted();
        void onProcessingFinished();
    }

    /**
     * Called for start failures, cancellations, and the results delivered in onActivityResult.
     */
    public interface ResultHandler {
        void onResult(MediaPicker picker, Result result);
    }

    /**
     * Filled in by the picker through package-private fields; handlers read it through the
     * getters.
     */
    public static class Result {
        MediaPicker picker;
        boolean cancelled;
        boolean failed;
        int mode;
        boolean fromVideo;
        Exception exception;
        String path;

        public boolean isCancelled() {
            return cancelled;
        }

        public boolean isFailed() {
            return failed;
        }

        public String getPath() {
            return path;
        }

        public Exception getException() {
            return exception;
        }
    }
}
