/*
 * Restarts an activity when the app language changes, whether the change happened while the
 * activity was in the background or while it is showing. On pause it records the stored language
 * and stops listening for preference changes. On resume it asks the module whether the applied
 * language differs from that record; if so it restarts, otherwise it listens for the "foolang" key
 * until the next pause. onActivityCreated must run first, because restartActivity uses the
 * activity stored there.
 */
package mobi.ixtevan.squaremeter.feature.language;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import mobi.ixtevan.squaremeter.location.ActivityListener;

class LanguageChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener, ActivityListener {
	
	private Activity activity;

	private LanguageModule module;

	public LanguageChangeListener(LanguageModule module) {
		this.module = module;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
		// Seeds the record with the language the module has applied; if none is applied this is
		// null, and shouldChangeLanguage then returns false because the module's locale is also
		// null.
		this.currentLanguage = module.getCurrentLanguage();
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Restarting skips registration, so no listener is left attached to an activity that is
		// being finished.
		if (module.shouldChangeLanguage(this.currentLanguage)) {
			restartActivity();
		} else {
			PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).registerOnSharedPreferenceChangeListener(
					this);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Records the stored choice, or else the language the module applied, so a later change
		// is seen on resume.
		currentLanguage = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("foolang",
				module.getCurrentLanguage());
		// Pairs with the registration in onActivityResumed, so only a foreground activity reacts
		// to edits.
		PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Edits to any other preference key are ignored.
		if ("foolang".equals(key)) {
			restartActivity();
		}
	}

	/**
	 * Relaunches with the same Intent so the new instance is built with the newly applied locale;
	 * finish comes before start.
	 */
	private void restartActivity() {
		Intent intent = activity.getIntent();
		activity.finish();
		activity.startActivity(intent);
	}

	private String currentLanguage;
}
