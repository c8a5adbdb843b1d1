/*
 * Consumes every touch on the loading overlay by returning true, so touches do not reach the views
 * beneath it.
 */
package mobi.ixtevan.squaremeter.feature.loading;

import android.view.MotionEvent;
import android.view.View;

class BlockTouchListener implements View.OnTouchListener {

	final LoadingModule.LoadingState state;

	BlockTouchListener(LoadingModule.LoadingState state) {
		this.state = state;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
