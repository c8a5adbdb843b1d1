/*
 * Shows a splash background and schedules SplashContinueRunnable 1500 ms later. The refresh button
 * gets SplashSkipClickListener. On each start, a new FilterObject replaces the saved filter.
 * loadCategories fetches categories without a loader and with cache flags set, and
 * SplashScreenCallback handles the response. A splash position is read from Session and advanced
 * when the activity is destroyed.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.network.ApiRequest;

public class SplashScreenActivity extends BaseActivity {

	int currentPicIndex;
	int[] backgrounds = new int[] { R.drawable.dubai_back, R.drawable.london_back, R.drawable.new_york_back };
	RelativeLayout backgroundLayout, refreshButton;
	LinearLayout refreshLayout;

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.slide_left_to_right_enter,
				R.anim.slide_left_to_right_exit);
		super.onCreate2(savedInstanceState);
		currentPicIndex = Session.getSplashPos();
	}

	@Override
	public void initApiClient(Bundle savedInstanceState) {
		super.initApiClient(savedInstanceState);
		backgroundLayout = (RelativeLayout) findViewById(R.id.activity_splash_screen);
		backgroundLayout.setBackgroundResource(R.drawable.london_back);
		refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout);
		refreshButton = (RelativeLayout) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new SplashSkipClickListener(this));
		// SplashContinueRunnable runs after 1500 ms on the activity's handler.
		handler.postDelayed(new SplashContinueRunnable(this), 1500);

		// Stores a fresh FilterObject, so each app start begins with an empty filter.
		Session.saveFilterObject(new FilterObject());
	}

	final void loadCategories() {
		ApiRequest apiRequest = ApiRequests.getCategories(this);
		apiRequest.setCallback(new SplashScreenCallback(this, this));
		// No loader appears over the splash while categories load.
		apiRequest.setLoaderSuppressed(true);
		apiRequest.setCacheFlags(true, true);
		apiRequest.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Advances modulo 3, the length of backgrounds. For example, 2 becomes 0, and Session
		// stores it for the next start.
		currentPicIndex = (++currentPicIndex) % 3;
		AppUtils.log(currentPicIndex + "-->pic position");
		Session.setSplashPos(currentPicIndex);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_splash_screen;
	}
}
