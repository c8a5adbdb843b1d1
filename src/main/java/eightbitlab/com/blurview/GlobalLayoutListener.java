/*
 * Finishes deferred setup for a ViewBlurrer: after the first global layout it unregisters itself
 * and resizes the owner to the blur view's measured size.
 */
package eightbitlab.com.blurview;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Created only when the blur view had a zero side at construction time, so the bitmap could not
 * yet be allocated.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ViewBlurrer owner;

	GlobalLayoutListener(ViewBlurrer viewBlurrer) {
		owner = viewBlurrer;
	}

	/**
	 * Runs at most once, because it removes itself before doing any work; if the size is still
	 * zero, resize disables blurring and no listener is registered again.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// The removal method was renamed in API 16, so older devices need the deprecated name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			owner.blurView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			owner.blurView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}

		int measuredWidth = owner.blurView.getMeasuredWidth();
		int measuredHeight = owner.blurView.getMeasuredHeight();
		owner.resize(measuredWidth, measuredHeight);
	}
}
