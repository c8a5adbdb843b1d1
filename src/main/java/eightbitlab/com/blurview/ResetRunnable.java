/*
 * Clears the owner's dirty flag, so the next root pre-draw can invalidate the blur view again.
 */
package eightbitlab.com.blurview;

class ResetRunnable implements Runnable {
	final ViewBlurrer owner;

	ResetRunnable(ViewBlurrer blurrer) {
		this.owner = blurrer;
	}

	@Override
	public void run() {
		owner.dirty = false;
	}
}
