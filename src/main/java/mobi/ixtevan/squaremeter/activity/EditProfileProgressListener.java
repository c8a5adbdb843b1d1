/*
 * Reacts to the keyboard-aware scroller's start and stop events by toggling the app name text on
 * the edit profile screen, with each change run through the UI thread.
 */
package mobi.ixtevan.squaremeter.activity;

import mobi.ixtevan.squaremeter.location.KeyboardAwareScroller;

class EditProfileProgressListener implements KeyboardAwareScroller.ScrollCallback {

    final EditProfileActivity activity;

    EditProfileProgressListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public void onStop() {
        // Stop shows the text and start hides it; runOnUiThread runs the task at once when already
        // on the UI thread, otherwise it queues it.
        activity.runOnUiThread(new ShowProgressTask(this));
    }

    @Override
    public void onStart() {
        activity.runOnUiThread(new HideProgressTask(this));
    }
}
