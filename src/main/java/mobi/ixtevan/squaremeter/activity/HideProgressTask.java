/*
 * Runnable that hides the edit profile screen's app name text with GONE, which also removes it
 * from layout.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class HideProgressTask implements Runnable {

    final EditProfileProgressListener listener;

    HideProgressTask(EditProfileProgressListener editProfileProgressListener) {
        this.listener = editProfileProgressListener;
    }

    @Override
    public void run() {
        listener.activity.appNameText.setVisibility(View.GONE);
    }
}
