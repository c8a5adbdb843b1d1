package mobi.ixtevan.squaremeter.activity;

import android.view.View;

/**
 * Button handler whose click logs the user out through the edit profile activity.
 */
class EditProfileSubmitClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    EditProfileSubmitClickListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public void onClick(View view) {
        activity.logoutUser();
    }
}
