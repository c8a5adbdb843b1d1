/*
 * Hides the sign-up screen's app name text on the UI thread when posted by
 * SignUpProgressListener.onStart.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final SignUpProgressListener listener;

    HideProgressRunnable(SignUpProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.appNameText.setVisibility(View.GONE);
    }
}
