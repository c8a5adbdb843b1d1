/*
 * Scales each downloaded pin image to a fixed pixel width while keeping its aspect ratio.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.graphics.Bitmap;

class ScaleBitmapProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    final MarkerClusterRenderer renderer;
    final int size;

    ScaleBitmapProcessor(MarkerClusterRenderer renderer, int size){
        this.renderer = renderer;
        this.size = size;
    }

    @Override
    public Bitmap process(Bitmap source) {
        // Integer division truncates. With size 75 and a 200x300 source, 75*300/200 = 112.
        int h = (size * source.getHeight() / source.getWidth());
        return Bitmap.createScaledBitmap(source, size, h, false);
    }
}
