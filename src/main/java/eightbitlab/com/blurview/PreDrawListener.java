/*
 * Marks the owner dirty and invalidates its blur view before each root view draw, so the blur
 * follows changes behind it.
 */
package eightbitlab.com.blurview;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ViewBlurrer owner;

	PreDrawListener(ViewBlurrer blurrer) {
		this.owner = blurrer;
	}

	@Override
	public boolean onPreDraw() {
		// Skipped while already dirty, so a frame causes at most one invalidate until
		// ResetRunnable clears the flag.
		if (!owner.dirty && owner.blurEnabled) {
			owner.markDirty();
		}
		// Returning true lets the current draw pass go ahead.
		return true;
	}
}
