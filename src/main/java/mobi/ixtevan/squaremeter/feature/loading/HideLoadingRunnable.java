/*
 * Hides the loading view of the activity set in its fields, using the module set there; both
 * fields must be assigned before it runs.
 */
package mobi.ixtevan.squaremeter.feature.loading;

import android.app.Activity;

class HideLoadingRunnable implements Runnable {

	HideLoadingRunnable() {
	}

	Activity activity;
	LoadingModule module;

	@Override
	public void run() {
		module.hideLoading(activity);
	}

}
