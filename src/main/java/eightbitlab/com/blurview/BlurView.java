package eightbitlab.com.blurview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a blurred copy of the content behind it, under its own children, with an
 * optional overlay colour on top of the blur. It blurs nothing until setupWith is called.
 */
public class BlurView extends FrameLayout {

    private BlurController blurController;
    private int overlayColor;

    public BlurView(Context context) {
        super(context);
        init(null, 0);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        blurController = new NoOpBlurController(this);
        TypedArray a = getContext().obtainStyledAttributes(attrs, BlurViewAttrs.BlurViewStyleable.BlurView, defStyleAttr, 0);
        overlayColor = a.getColor(BlurViewAttrs.BlurViewStyleable.BlurView_blurOverlayColor, 0);
        a.recycle();
        // The blur is drawn in draw(), so drawing must stay on without a background.
        setWillNotDraw(false);
    }

    /**
     * The blur controller's own capture canvas is not hardware accelerated, so this view skips
     * itself while the root it sits in is being captured. A window without hardware
     * acceleration gets no blur, only the children.
     */
    @Override
    public void draw(Canvas canvas) {
        if (canvas.isHardwareAccelerated()) {
            blurController.prepare(canvas);
            blurController.draw(canvas);
            canvas.drawColor(overlayColor);
            super.draw(canvas);
        } else if (!isHardwareAccelerated()) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        blurController.onSizeChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        blurController.disable();
    }

    /**
     * Starts blurring the content of rootView, releasing the previous controller.
     */
    public BlurView setupWith(View rootView) {
        BlurController controller = new ViewBlurrer(this, rootView);
        blurController.release();
        blurController = controller;
        return this;
    }

    public BlurView setBlurAlgorithm(BlurAlgorithm algorithm) {
        blurController.setAlgorithm(algorithm);
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurController.setBlurRadius(radius);
        return this;
    }

    /**
     * Stops following the redraws of the root view; the last blurred frame stays.
     */
    public void disable() {
        blurController.disable();
    }

    public void setBlurEnabled(boolean enabled) {
        blurController.setBlurEnabled(enabled);
    }
}
