/*
 * Adds a full-screen loading overlay to each activity, shows and hides it on request, and can
 * cycle a frame sequence on it. onModuleInit reads layout, touch and animation settings from the
 * Bundle made by buildArguments or LoadingOptionsBuilder. onActivityCreated makes one LoadingState
 * per activity, keeps it in states and registers it; the state then inflates the hidden overlay
 * and attaches it. showLoading and hideLoading keep a count per activity, so nested calls show the
 * view on the first show and hide it on the last matching hide. All frames run on one shared
 * Handler.
 */
package mobi.ixtevan.squaremeter.feature.loading;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;

import mobi.ixtevan.squaremeter.location.ActivityListener;
import mobi.ixtevan.squaremeter.location.ListenerRegistry;
import mobi.ixtevan.squaremeter.location.Module;
import mobi.ixtevan.squaremeter.location.ModuleRegistry;

public class LoadingModule implements Module {

	private int layoutId = 0;
	private int animViewId;
	private int[] animImages;
	private boolean devMode = false;
	private boolean isAnim = false;
	private boolean interceptTouch = true;
	/**
	 * Delay between frames in milliseconds; it stays 35 unless animation is enabled in the
	 * arguments.
	 */
	long interval = 35;

	final class LoadingState implements ActivityListener {

		View view;

		/**
		 * Number of showLoading calls not yet matched by hideLoading.
		 */
		int showCount = 0;

		ImageView animView;
		Runnable animRunnable;
		int frameIndex = 0;

		private LoadingState() {
		}

		LoadingModule getModule() {
			return LoadingModule.this;
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// clear; a frame still queued would keep reposting itself and holding the activity
			handler.removeCallbacks(animRunnable);
			// Removes the entry only while it still maps this activity to this state.
			if (states.get(activity).equals(this)) {
				states.remove(activity);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// The overlay is inflated and attached only once for each state.
			if (null == view) {
				view = activity.getLayoutInflater().inflate(layoutId, null);

				// Starts hidden; showLoading makes it visible.
				view.setVisibility(View.GONE);

				if (interceptTouch) {
					view.setOnTouchListener(new BlockTouchListener(this));
				}

				if (isAnim) {
					// If the layout has no view with this id, animView is null and startAnimation
					// returns without animating.
					animView = (ImageView) view.findViewById(animViewId);
					animRunnable = new AnimationRunnable(this, activity);
				}

				activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

				// If a callback is set, it receives the overlay once it is attached.
				if (null != callback) {
					callback.onViewReady(view);
				}
			}
		}

		@Override
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		}

		ViewCallback callback;

	}

	/**
	 * Built with no Looper argument, so it posts to the thread that creates the module.
	 */
	Handler handler = new Handler();

	HashMap<Activity, LoadingState> states = new HashMap<Activity, LoadingState>();

	/**
	 * Only the layout is stored; onModuleInit reads the missing keys as false, so animation is off
	 * and touches pass through the overlay.
	 */
	public static Bundle buildArguments(int loadingViewResId) {
		Bundle arguments = new Bundle();
		arguments.putInt("lyt", loadingViewResId);
		return arguments;
	}

	public static class LoadingOptionsBuilder {

		private int layoutId = 0;
		private boolean devMode = false;
		private boolean isAnim = false;
		private boolean interceptTouch = true;
		private int animViewId = 0;
		/**
		 * Starts at 0, not 35; animation enabled without setInterval reposts frames with no delay.
		 */
		private long interval;
		private int[] images;

		public LoadingOptionsBuilder(int layoutId) {
			this.layoutId = layoutId;
		}

		public LoadingOptionsBuilder setLayout(int layoutResId) {
			this.layoutId = layoutResId;
			return this;
		}

		public LoadingOptionsBuilder setAnimEnabled(boolean enabled) {
			this.isAnim = enabled;
			return this;
		}

		public LoadingOptionsBuilder setAnimViewId(int id) {
			this.animViewId = id;
			return this;
		}

		public LoadingOptionsBuilder setImages(int[] images) {
			this.images = images;
			return this;
		}

		public LoadingOptionsBuilder setInterval(long interval) {
			this.interval = interval;
			return this;
		}

		public Bundle build() {
			Bundle result = new Bundle();
			result.putInt("lyt", layoutId);
			result.putInt("anim_view_id", animViewId);
			result.putBoolean("is_anim", isAnim);
			result.putBoolean("intercept_touch", interceptTouch);
			result.putBoolean("dev_mode", devMode);
			result.putIntArray("anim_images", images);
			result.putLong("anim_timespace", interval);

			return result;
		}
	}

	/**
	 * shows the loading view of the activity; calls are counted until matched by hideLoading
	 * 
	 * @param activity
	 */
	public void showLoading(final Activity activity) {
		// Activities without a state are ignored.
		if (states.get(activity) != null) {
			// Only the first call changes visibility. Example: show, show, hide leaves the count
			// at 1 and the overlay visible; the second hide brings it to 0 and hides it.
			if (states.get(activity).showCount == 0) {
				states.get(activity).view.setVisibility(View.VISIBLE);
				if (isAnim) {
					startAnimation(activity);
				}
			}
			states.get(activity).showCount++;
		}
	}

	protected void startAnimation(Activity activity) {

		if (null == animImages || animImages.length == 0 || null == states.get(activity) || null == states.get(activity).animView
				|| null == states.get(activity).animRunnable) {
			return;
		}

		// Always restarts at the first frame, which shows at once; the next frame follows after
		// one interval.
		states.get(activity).frameIndex = 0;
		states.get(activity).animView.setImageResource(animImages[states.get(activity).frameIndex]);
		handler.postDelayed(states.get(activity).animRunnable, interval);
	}

	protected void stopAnimation(Activity activity) {

		if (null == states.get(activity) || null == states.get(activity).animRunnable) {
			return;
		}

		// Stops the loop; the frame on screen stays as it was.
		handler.removeCallbacks(states.get(activity).animRunnable);
	}

	public void hideLoading(final Activity activity) {
		// The count never drops below zero, so extra hide calls only hide again.
		if (states.get(activity) != null && states.get(activity).showCount > 0) {
			states.get(activity).showCount--;
		}
		if (states.get(activity) != null && states.get(activity).showCount == 0) {
			states.get(activity).view.setVisibility(View.GONE);
			if (isAnim) {
				stopAnimation(activity);
			}
		}
	}

	public View getLoadingView(Activity activity) {
		// Needs a state for the activity; for an unknown or destroyed activity get returns null
		// and this throws.
		return states.get(activity).view;
	}

	@Override
	public void onModuleInit(Bundle arguments, Application application, ModuleRegistry registry) {

		this.layoutId = arguments.getInt("lyt");
		this.isAnim = arguments.getBoolean("is_anim");
		// Animation keys are read only when animation is enabled, so interval otherwise stays 35.
		if (this.isAnim) {
			this.animViewId = arguments.getInt("anim_view_id");
			this.animImages = arguments.getIntArray("anim_images");
			this.interval = arguments.getLong("anim_timespace");
		}
		this.interceptTouch = arguments.getBoolean("intercept_touch");
	}

	@Override
	public void onActivityCreated(ListenerRegistry registry, Activity activity, Bundle savedInstanceState) {
		// put replaces any earlier state stored for the same activity.
		LoadingState state = new LoadingState();
		registry.register(state);
		states.put(activity, state);
	}

	public interface ViewCallback {
		void onViewReady(View view);
	}

	final void nextFrame(Activity activity) {
		if (null == animImages || animImages.length == 0 || null == activity || null == states.get(activity)
				|| null == states.get(activity).animView) {
			return;
		}

		// Wraps at the end. Example: with 4 images, index 3 becomes 4, which is greater than 3, so
		// it resets to 0.
		states.get(activity).frameIndex++;
		if (states.get(activity).frameIndex > animImages.length - 1) {
			states.get(activity).frameIndex = 0;
		}
		states.get(activity).animView.setImageResource(animImages[states.get(activity).frameIndex]);
	}
}
