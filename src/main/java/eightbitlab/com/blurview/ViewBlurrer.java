/*
 * Captures the root view into a downscaled bitmap, blurs it, and draws it scaled back up behind
 * the blur view's own content. The constructor, or GlobalLayoutListener once layout is done, calls
 * resize, which allocates the bitmap and its canvas and registers a pre-draw listener on the root
 * view. Each root pre-draw marks the controller dirty and invalidates the blur view. draw then
 * sets dirty, captures, blurs and paints, and prepare posts ResetRunnable to clear the flag later.
 * The dirty and blurEnabled fields, blurView, resize and markDirty are package-visible because
 * those helper classes use them.
 */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Sets up and controls root {@link BlurView}'s capturing and blur and the way it's drawn.
 * */
class ViewBlurrer implements BlurController {

    private static final String TAG = ViewBlurrer.class.getSimpleName();
    /** The factor to shrink blur bitmap. */
    private final float BITMAP_SCALE = 8;
    private final View rootView;
    /**
     * Kept as one instance so that disable removes the same listener that enable added.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new PreDrawListener(this);
    /**
     * Passed to the algorithm on every blur; the default 16 lies within the 25 limit of
     * RenderScriptBlur.
     */
    private float blurRadius = 16;
    private Bitmap bitmap;
    private Canvas canvas;
    private BlurAlgorithm algorithm;
    /**
     * The unrounded downscaled size divided by the bitmap size; it stays 1 until allocateBitmap
     * runs.
     */
    private float widthScale = 1;
    private float heightScale = 1;
    final View blurView;
    /**
     * True from the start of a draw or a pre-draw invalidate until the posted ResetRunnable runs.
     */
    boolean dirty;
    private Drawable windowBackground;
    boolean blurEnabled = true;
    private final Runnable resetDirtyRunnable = new ResetRunnable(this);

    public ViewBlurrer(View blurView, View rootView) {
        this.rootView = rootView;
        this.blurView = blurView;
        // The default blurs in place, so the same bitmap keeps serving as the capture target.
        algorithm = new RenderScriptBlur(blurView.getContext(), true);

        int measuredWidth = blurView.getMeasuredWidth();
        int measuredHeight = blurView.getMeasuredHeight();
        boolean hasZeroSize = hasZeroSize(measuredWidth, measuredHeight);

        // Defer the resize if one of the view's sides is 0, otherwise the bitmap can't be created.
        // When view completes layout it will resize it.
        if (hasZeroSize) {
            addLayoutListener();
        } else {
            resize(measuredWidth, measuredHeight);
        }
    }

    /**
     * Divides by 8 and rounds up, so any side above 0 gives at least 1. For example, 1080 gives
     * 135.
     */
    private int downscale(float num) {
        return (int) Math.ceil(num / BITMAP_SCALE);
    }

    /**
     * Rounds up to the next multiple of 16: 135 becomes 144, and 240 stays 240.
     */
    private int roundUpTo16(int num) {
        return num % 16 == 0 ? num : num - num % 16 + 16;
    }

    /**
     * Called again on every size change; a zero side stops drawing and unregisters the pre-draw
     * listener.
     */
    final void resize(int measuredWidth, int measuredHeight) {
        if (hasZeroSize(measuredWidth, measuredHeight)) {
            blurView.setWillNotDraw(true);
            disable();
        } else {
            blurView.setWillNotDraw(false);
            allocateBitmap(measuredWidth, measuredHeight);
            canvas = new Canvas(bitmap);
            enable();
        }
    }

    /**
     * Because downscale rounds up, only a measured side of exactly 0 counts as zero here.
     */
    private boolean hasZeroSize(int measuredWidth, int measuredHeight) {
        return downscale(measuredHeight) == 0 || downscale(measuredWidth) == 0;
    }

    @Override
    public void disable() {
        rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Removing first keeps the listener registered at most once, even when resize runs repeatedly.
     */
    public void enable() {
        disable();
        rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    final void markDirty() {
        dirty = true;
        blurView.invalidate();
    }

    private void addLayoutListener() {
        blurView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    /**
     * For 1080x1920 the downscaled size is 135x240 and the bitmap is 144x240, so widthScale is
     * 135/144 = 0.9375 and heightScale is 1.
     */
    private void allocateBitmap(int measuredWidth, int measuredHeight) {
        int nonRoundedScaledWidth = downscale(measuredWidth);
        int nonRoundedScaledHeight = downscale(measuredHeight);

        int scaledWidth = roundUpTo16(nonRoundedScaledWidth);
        int scaledHeight = roundUpTo16(nonRoundedScaledHeight);

        // Keep how much rounding up to a multiple of 16 changed each side.
        heightScale = (float) nonRoundedScaledHeight / (float) scaledHeight;
        widthScale = (float) nonRoundedScaledWidth / (float) scaledWidth;
        bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, algorithm.getBitmapConfig());
    }

    /**
     * Maps root coordinates into the bitmap. With widthScale 0.9375 the total factor is 7.5, so
     * the view's left edge lands at x = 0 and its 1080 px width covers 144 bitmap pixels.
     */
    private void applyTransform() {
        float totalBitmapScaleX = widthScale * BITMAP_SCALE;
        float totalBitmapScaleY = heightScale * BITMAP_SCALE;
        float xOffset = -blurView.getLeft() / totalBitmapScaleX;
        float yOffset = -blurView.getTop() / totalBitmapScaleY;

        float xTranslation = blurView.getTranslationX() / totalBitmapScaleX;
        float yTranslation = blurView.getTranslationY() / totalBitmapScaleY;

        // getLeft does not include translation, so the translation is subtracted as well to track
        // where the view is drawn.
        canvas.translate(xOffset - xTranslation, yOffset - yTranslation);

        float scaleX = 1f / totalBitmapScaleX;
        float scaleY = 1f / totalBitmapScaleY;
        canvas.scale(scaleX, scaleY);
    }

    private void drawBlurredContent() {
        if (windowBackground != null) {
            windowBackground.draw(canvas);
        }
        rootView.draw(canvas);
    }

    /**
     * dirty is set even when blur is disabled, and nothing is drawn in that case.
     */
    @Override
    public void draw(Canvas canvas) {
        dirty = true;
        if (blurEnabled) {
            // Capture the root view into the downscaled bitmap, blur it and draw it scaled up.
            this.canvas.save();
            applyTransform();
            drawBlurredContent();
            this.canvas.restore();
            blurBitmap();
            drawBitmap(canvas);
        }
    }

    /**
     * Multiplies by the same factors used in applyTransform, so a 144-pixel-wide bitmap is drawn
     * 144 × 7.5 = 1080 px wide.
     */
    private void drawBitmap(Canvas canvas) {
        // We need to scale here since we will scale the scaled bitmap to be the size of the view.
        canvas.save();
        canvas.scale(widthScale * BITMAP_SCALE, heightScale * BITMAP_SCALE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    /**
     * The reset is posted rather than run directly, so dirty stays set until queued work on the
     * view's thread reaches it.
     */
    @Override
    public void prepare(Canvas childCanvas) {
        blurView.post(resetDirtyRunnable);
    }

    private void blurBitmap() {
        // The returned bitmap is kept because an algorithm that does not work in place returns a
        // new one.
        bitmap = algorithm.blur(bitmap, blurRadius);
        // The next frame is captured into the bitmap the algorithm returned, which may be new.
        canvas.setBitmap(bitmap);
    }

    /**
     * Allocates a new bitmap and canvas on every size change that leaves both sides above 0.
     */
    @Override
    public void onSizeChanged() {
        int measuredWidth = blurView.getMeasuredWidth();
        int measuredHeight = blurView.getMeasuredHeight();
        resize(measuredWidth, measuredHeight);
    }

    /**
     * Unregisters first so no pre-draw can invalidate the view after the algorithm is destroyed.
     */
    @Override
    public void release() {
        disable();
        algorithm.destroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    /**
     * Destroys the old algorithm; the bitmap config of the new one is used only from the next
     * resize on, because only allocateBitmap reads it.
     */
    @Override
    public void setAlgorithm(BlurAlgorithm algorithm) {
        this.algorithm.destroy();
        this.algorithm = algorithm;
    }

    /**
     * The pre-draw listener stays registered while blur is disabled, but it skips marking dirty.
     */
    @Override
    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
        blurView.invalidate();
    }
}
