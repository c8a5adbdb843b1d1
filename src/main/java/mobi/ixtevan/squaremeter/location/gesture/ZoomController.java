package mobi.ixtevan.squaremeter.location.gesture;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to scale, drag to pan, double tap to step through the
 * scales (PhotoTapListener). The image is fitted to the view at scale 1; reset() fits it again,
 * e.g. after a new picture was loaded. While the image can still pan sideways the touch stays
 * with it; at its edge a parent such as a ViewPager gets the drag.
 */
public class ZoomController implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        /**
         * x and y are fractions of the displayed picture, from 0 to 1.
         */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MINIMUM_SCALE = 1.0f;
    private static final float MEDIUM_SCALE = 1.75f;
    private static final float MAXIMUM_SCALE = 3.0f;
    private static final int ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /** Fits the drawable into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the base matrix. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public ZoomController(ImageView imageView) {
        this.imageView = imageView;
        Context context = imageView.getContext();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                RectF rect = getDisplayRect();
                ViewParent parent = ZoomController.this.imageView.getParent();
                // Hands the drag to the parent once the picture cannot move further that way.
                if (rect != null && parent != null && (
                        (distanceX < 0 && rect.left >= 0)
                        || (distanceX > 0 && rect.right <= viewWidth()))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new PhotoTapListener(this));

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The new scale is kept between the minimum and the maximum.
                float target = Math.max(MINIMUM_SCALE, Math.min(MAXIMUM_SCALE, scale * detector.getScaleFactor()));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });

        reset();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public float getMinimumScale() {
        return MINIMUM_SCALE;
    }

    public float getMediumScale() {
        return MEDIUM_SCALE;
    }

    public float getMaximumScale() {
        return MAXIMUM_SCALE;
    }

    /**
     * The zoom on top of the fitted picture: 1 is fitted.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale around the focal point, given in view coordinates.
     */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
            animator.setDuration(ZOOM_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (Float) animation.getAnimatedValue() / getScale();
                    suppMatrix.postScale(factor, factor, focalX, focalY);
                    checkAndDisplayMatrix();
                }
            });
            animator.start();
        } else {
            suppMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    /**
     * The drawable's bounds as drawn in the view, or null without a drawable.
     */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * Fits the current drawable to the view again and drops the zoom.
     */
    public void reset() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, viewWidth(), viewHeight()), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            reset();
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Keeps the picture centred on an axis where it is smaller than the view, and its edges
     * outside the view where it is larger, then shows it.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float deltaX = 0, deltaY = 0;
        int width = viewWidth(), height = viewHeight();
        if (rect.height() <= height) {
            deltaY = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < height) {
            deltaY = height - rect.bottom;
        }
        if (rect.width() <= width) {
            deltaX = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < width) {
            deltaX = width - rect.right;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        imageView.setImageMatrix(getDrawMatrix());
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }
}
