package mobi.ixtevan.squaremeter.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.f.a_2;

import mobi.ixtevan.squaremeter.location.gesture.ZoomController;
import mobi.ixtevan.squaremeter.ui.FFImageView;

/**
 * Attached only to zoomable pages. Only the callback that receives a bitmap does anything.
 */
class BannerImageLoadListener implements a_2 {
    final ItemBannerPagerAdapter adapter;
    final ZoomController loader;
    final FFImageView view;

    BannerImageLoadListener(ItemBannerPagerAdapter adapter, ZoomController loader, FFImageView view) {
        this.adapter = adapter;
        this.loader = loader;
        this.view = view;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // Detaching right after the reset means the reset runs once per listener.
        loader.reset();
        this.view.setLoadingListener(null);
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
