/*
 * Opens AddPropertyActivity for a result under request code 4. ProfileFragment.onActivityResult
 * matches that code and reloads the profile and the first page of posts, whatever the result code.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.activity.AddPropertyActivity;

class AddPropertyClickListener implements View.OnClickListener {


    final ProfileFragment profileFragment;

    AddPropertyClickListener(ProfileFragment fg) {
        profileFragment = fg;
    }

    @Override
    public void onClick(View v)
    {
        Intent i = new Intent(profileFragment.getActivity(), AddPropertyActivity.class);
        profileFragment.startActivityForResult(i, 4);
    }
}
