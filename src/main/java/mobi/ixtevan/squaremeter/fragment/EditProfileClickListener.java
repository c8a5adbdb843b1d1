/*
 * Opens EditProfileActivity with the fragment's current user as the "user" extra, read at click
 * time rather than when the listener is made. A RESULT_OK under REQUEST_EDIT_PROFILE makes
 * ProfileFragment reload the profile.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.activity.EditProfileActivity;

class EditProfileClickListener implements View.OnClickListener {

    final ProfileInfoCallback profileCallback;


    EditProfileClickListener(ProfileInfoCallback callback) {
        this.profileCallback = callback;
    }

    @Override
    public void onClick(View v)
    {
        Intent refillIntent = new Intent(profileCallback.getActivity(), EditProfileActivity.class);
        refillIntent.putExtra("user", profileCallback.profileFragment.user);
        profileCallback.profileFragment.startActivityForResult(refillIntent, ProfileFragment.REQUEST_EDIT_PROFILE);
    }
}
