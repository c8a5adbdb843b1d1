/*
 * Reacts to scrolling on the sign-up screen by hiding the app name text when scrolling starts and
 * showing it again when it stops, each change going through runOnUiThread.
 */
package mobi.ixtevan.squaremeter.activity;

import mobi.ixtevan.squaremeter.location.KeyboardAwareScroller.ScrollCallback;

class SignUpProgressListener implements ScrollCallback {
    final SignUpActivity activity;

    SignUpProgressListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStop() {
        this.activity.runOnUiThread(new ShowProgressRunnable(this));
    }

    @Override
    public void onStart() {
        this.activity.runOnUiThread(new HideProgressRunnable(this));
    }
}
