package mobi.ixtevan.squaremeter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageView that loads its picture from a URL through Universal Image Loader. The loading
 * listener set here is passed to every later load.
 */
public class FFImageView extends ImageView {

    private ImageLoadingListener loadingListener;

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
        ImageLoader.getInstance().displayImage(url, this, loadingListener);
    }

    public void displayImage(String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, this, options, loadingListener);
    }

    /**
     * Null removes the listener.
     */
    public void setLoadingListener(ImageLoadingListener listener) {
        loadingListener = listener;
    }
}
