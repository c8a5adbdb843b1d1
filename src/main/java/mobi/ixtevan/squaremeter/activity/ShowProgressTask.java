/*
 * Runnable that makes the edit profile screen's app name text visible again.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class ShowProgressTask implements Runnable {

    final EditProfileProgressListener listener;

    ShowProgressTask(EditProfileProgressListener editProfileProgressListener) {
        this.listener = editProfileProgressListener;
    }

    @Override
    public void run() {
        listener.activity.appNameText.setVisibility(View.VISIBLE);
    }
}
