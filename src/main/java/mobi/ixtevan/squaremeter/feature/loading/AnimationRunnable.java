/*
 * Shows the next loading frame, then posts the state's runnable again after the module interval,
 * looping until its callbacks are removed.
 */
package mobi.ixtevan.squaremeter.feature.loading;

import android.app.Activity;

class AnimationRunnable implements Runnable {

	final LoadingModule.LoadingState state;
	final Activity activity;

	AnimationRunnable(LoadingModule.LoadingState state, Activity activity) {
		this.state = state;
		this.activity = activity;
	}

	@Override
	public void run() {
		state.getModule().nextFrame(activity);
		state.getModule().handler.postDelayed(state.animRunnable, state.getModule().interval);
	}
}
