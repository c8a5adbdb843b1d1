package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /**
     * May return the same bitmap, blurred in place, or a new one.
     */
    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();

    /**
     * @return the supported bitmap config, e.g. {@link Bitmap.Config#ARGB_8888}
     */
    Bitmap.Config getBitmapConfig();
}
