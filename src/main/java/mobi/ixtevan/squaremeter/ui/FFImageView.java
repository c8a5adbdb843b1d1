package mobi.ixtevan.squaremeter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageView that loads its picture from a URL through Universal Image Loader. The loading
 * listener set here hears of every load as it ends, including one started before it was set;
 * callers set it after starting a load, or clear it from inside its own callback.
 */
public class FFImageView extends ImageView {

    private ImageLoadingListener loadingListener;

    /** Hands each load's events to the listener set at that moment. */
    private final ImageLoadingListener relay = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String uri, View view) {
            if (loadingListener != null) loadingListener.onLoadingStarted(uri, view);
        }

        @Override
        public void onLoadingFailed(String uri, View view, FailReason reason) {
            if (loadingListener != null) loadingListener.onLoadingFailed(uri, view, reason);
        }

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap image) {
            if (loadingListener != null) loadingListener.onLoadingComplete(uri, view, image);
        }

        @Override
        public void onLoadingCancelled(String uri, View view) {
            if (loadingListener != null) loadingListener.onLoadingCancelled(uri, view);
        }
    };

    public FFImageView(Context context) {
        super(context);
    }

    public FFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads with the default display options the image loader module was configured with.
     */
    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this, relay);
    }

    public void displayImage(String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, this, options, relay);
    }

    /**
     * Null removes the listener.
     */
    public void setLoadingListener(ImageLoadingListener listener) {
        loadingListener = listener;
    }
}
