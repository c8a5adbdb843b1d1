/*
 * Makes the sign-up screen's app name text visible on the UI thread when posted by
 * SignUpProgressListener.onStop.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final SignUpProgressListener listener;

    ShowProgressRunnable(SignUpProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.appNameText.setVisibility(View.VISIBLE);
    }
}
