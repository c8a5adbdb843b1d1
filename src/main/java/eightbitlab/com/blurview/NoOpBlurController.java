/*
 * Implements BlurController with every method left empty, so a caller can drive it the same way as
 * a real controller without any capture or blur happening.
 */
package eightbitlab.com.blurview;

import android.graphics.Canvas;

class NoOpBlurController implements BlurController {

	/**
	 * Stored but not read by any method here.
	 */
	final BlurView blurView;

	NoOpBlurController(BlurView blurView) {
		this.blurView = blurView;
	}

	@Override
	public void setBlurRadius(float radius) {

	}

	@Override
	public void setBlurEnabled(boolean enabled) {

	}

	@Override
	public void setAlgorithm(BlurAlgorithm algorithm) {

	}

	@Override
	public void release() {

	}

	@Override
	public void prepare(Canvas canvas) {

	}

	@Override
	public void onSizeChanged() {

	}

	@Override
	public void disable() {

	}

	@Override
	public void draw(Canvas canvas) {

	}
}
