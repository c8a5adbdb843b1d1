package mobi.ixtevan.squaremeter.activity;

import android.view.View;

/**
 * Done button handler that saves the profile through the edit profile activity.
 */
class EditProfileSubmitClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    EditProfileSubmitClickListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public void onClick(View view) {
        activity.saveProfile();
    }
}
