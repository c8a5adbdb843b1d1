/*
 * Image loader callback for the edit activity's photo slots. Only completion has an effect; start,
 * failure and cancel do nothing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Marks the photo slot as filled once its image has loaded.
 */
class PhotoLoadingListener implements ImageLoadingListener {
    final EditItemActivity activity;

    PhotoLoadingListener(EditItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        (( RelativeLayout ) view.getParent()).setSelected(true);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
