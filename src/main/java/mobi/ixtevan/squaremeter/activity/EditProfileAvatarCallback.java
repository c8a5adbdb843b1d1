/*
 * Stores the path the server returns after an avatar upload in the edit profile activity's
 * pictureUrl; no view is updated here.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.PathResponse;

class EditProfileAvatarCallback extends BaseCallback {

    final EditProfileActivity activity;

    EditProfileAvatarCallback(EditProfileActivity editProfileActivity, Activity activity) {
        super(activity);
        this.activity = editProfileActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        PathResponse response = (PathResponse) result;
        // Overwrites any earlier picture URL with whatever path the response holds.
        activity.pictureUrl = response.getPath();
    }

    @Override
    public void onComplete() {
    }

}
