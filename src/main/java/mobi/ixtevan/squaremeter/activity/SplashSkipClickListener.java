/*
 * Hides the splash screen's refresh layout and calls loadCategories again, so the new attempt
 * starts with the retry view out of the way.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {
    final SplashScreenActivity activity;

    SplashSkipClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.refreshLayout.setVisibility(View.GONE);
        this.activity.loadCategories();
    }
}
