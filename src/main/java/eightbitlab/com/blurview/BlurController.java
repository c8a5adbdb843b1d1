package eightbitlab.com.blurview;

import android.graphics.Canvas;

/**
 * ViewBlurrer does the work. NoOpBlurController accepts every call and does nothing.
 */
interface BlurController {
	/**
	 * Set the radius to use for the blur algorithm.
	 *
	 * @param radius the desired radius to use for this blur
	 */
	void setBlurRadius(float radius);

	/**
	 * Toggles blurring and content capture.
	 *
	 * @param enabled true if this view should be blurred and capture content behind
	 */
	void setBlurEnabled(boolean enabled);

	/**
	 * Sets which blur implementation to use.
	 *
	 * @param algorithm BlurAlgorithm to use for blurring the captured background.
	 */
	void setAlgorithm(BlurAlgorithm algorithm);

	/**
	 * A callback to destroy BlurController and release its resources.
	 */
	void release();

	/**
	 * Stops listening for redraws of the root view.
	 */
	void disable();

	/**
	 * A callback to prepare for drawing.
	 *
	 * @param canvas Canvas to draw on.
	 */
	void prepare(Canvas canvas);

	/**
	 * A callback to size change event.
	 */
	void onSizeChanged();

	/**
	 * Captures and blurs the content behind the view and draws it.
	 * @param canvas Canvas to draw on.
	 */
	void draw(Canvas canvas);
}
