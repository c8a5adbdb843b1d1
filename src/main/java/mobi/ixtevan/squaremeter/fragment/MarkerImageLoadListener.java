/*
 * Receives the result of one pin image load and, on success, sets it as the icon of that item's
 * marker. Start, failure and cancel do nothing, so after a failed load the marker keeps its
 * earlier icon.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import mobi.ixtevan.squaremeter.location.MapItem;

class MarkerImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final MarkerClusterRenderer renderer;
    final MapItem item;

    MarkerImageLoadListener(MarkerClusterRenderer renderer, MapItem item){
        this.renderer = renderer;
        this.item = item;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(loadedImage);

        // By the time the image arrives the item may have no marker (getMarker returns null) or an
        // untagged one. Both checks keep the icon off such markers.
        if(renderer.getMarker(item) != null && renderer.getMarker(item).getTag()!=null)
            renderer.getMarker(item).setIcon(markerIcon);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
