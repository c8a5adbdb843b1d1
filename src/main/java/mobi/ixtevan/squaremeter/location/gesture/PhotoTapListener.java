/*
 * Turns tap gestures on a ZoomController's image into listener calls and zoom steps. A confirmed
 * single tap inside the displayed image goes to the photo-tap listener as fractions of the image
 * size. A tap outside it, or one made when there is no display rect, reaches the view-tap listener
 * with raw view coordinates. A double tap steps the scale up from below medium to medium, from
 * medium to maximum, and from maximum back to minimum, passing the tap point each time.
 */
package mobi.ixtevan.squaremeter.location.gesture;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Handles single and double taps on a zoomable image.
 */
public class PhotoTapListener implements GestureDetector.OnDoubleTapListener {

    private ZoomController zoomController;

    public PhotoTapListener(ZoomController controller) {
        setZoomController(controller);
    }

    public void setZoomController(ZoomController controller) {
        zoomController = controller;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean handled = false;
        if (zoomController != null) {
            ImageView imageView = zoomController.getImageView();
            if (zoomController.getOnPhotoTapListener() != null) {
                RectF displayRect = zoomController.getDisplayRect();
                if (null != displayRect) {
                    final float x = e.getX(), y = e.getY();

                    // Check to see if the user tapped on the photo
                    if (displayRect.contains(x, y)) {
                        // Normalises to the range 0 to 1. For a rect spanning x 100 to 500, a tap
                        // at x 300 gives (300 - 100) / 400 = 0.5.
                        float xResult = (x - displayRect.left)
                                / displayRect.width();
                        float yResult = (y - displayRect.top)
                                / displayRect.height();
                        zoomController.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                        // This is the only path that returns true. Every other path returns
                        // handled, which stays false.
                        return true;
                    }else {
                        // Handling does not stop here: the view-tap listener below is still
                        // called.
                        zoomController.getOnPhotoTapListener().onOutsidePhotoTap();
                    }
                }
            }
            if (zoomController.getOnViewTapListener() != null) {
                zoomController.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
            }
        }
        return handled;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        boolean handled = true;
        if (zoomController == null) {
            handled = false;
        }else{
            try {
                float scale = zoomController.getScale();
                float x = ev.getX();
                float y = ev.getY();
                // For example, with medium 1.75 and maximum 3, a scale of 1 goes to 1.75, a scale
                // of 2 goes to 3, and a scale of 3 goes back to the minimum.
                if (scale < zoomController.getMediumScale()) {
                    zoomController.setScale(zoomController.getMediumScale(), x, y, true);
                } else if (scale >= zoomController.getMediumScale() && scale < zoomController.getMaximumScale()) {
                    zoomController.setScale(zoomController.getMaximumScale(), x, y, true);
                } else {
                    zoomController.setScale(zoomController.getMinimumScale(), x, y, true);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        return handled;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the individual down, move and up events within a double tap
        // unconsumed.
        return false;
    }
}
