/*
 * Image-loading callback used by ItemBannerPagerAdapter on zoomable pages. When the bitmap
 * finishes loading it resets the page's ZoomController and then detaches itself from the image
 * view. Start, failure and cancel events are ignored.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import mobi.ixtevan.squaremeter.location.gesture.ZoomController;
import mobi.ixtevan.squaremeter.ui.FFImageView;

class BannerImageLoadListener implements ImageLoadingListener {
    final ItemBannerPagerAdapter adapter;
    final ZoomController loader;
    final FFImageView view;

    BannerImageLoadListener(ItemBannerPagerAdapter adapter, ZoomController loader, FFImageView view) {
        this.adapter = adapter;
        this.loader = loader;
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The reset runs only after the bitmap is in place, so the controller works with the
        // loaded image rather than the placeholder.
        loader.reset();
        // This uses the field, not the callback's view parameter. Clearing the listener makes the
        // reset happen once per page instead of on every later load into the same view.
        this.view.setLoadingListener(null);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
