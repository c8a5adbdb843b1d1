package mobi.ixtevan.squaremeter.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import mobi.ixtevan.squaremeter.location.MapItem;

/**
 * Only the bitmap-receiving callback acts; the other three are empty, so the default pin stays.
 */
class MarkerImageLoadListener implements com.a.a.b.f.a_2 {
    final MarkerClusterRenderer renderer;
    final MapItem item;

    MarkerImageLoadListener(MarkerClusterRenderer renderer, MapItem item){
        this.renderer = renderer;
        this.item = item;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(loadedImage);

        // Both lookups must be non-null, otherwise the loaded bitmap is dropped and the icon is
        // left unchanged.
        if(renderer.a(item) != null && renderer.a(item).c()!=null)
            renderer.a(item).setIcon(markerIcon);
    }

    @Override
    public void b(String imageUri, View view) {

    }
}
