/*
 * Handles the profile response requested by ProfileFragment.loadProfile and copies it into the
 * fragment. onResult marks the profile as loaded and saves the returned user both in Session and
 * in the fragment. It then writes the post, favorite and view counts and sets the header title and
 * photo. It also makes the edit-profile text clickable by attaching EditProfileClickListener,
 * which reaches the fragment through this callback.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.Profile;
import mobi.ixtevan.squaremeter.response.UserResponse;
import mobi.ixtevan.squaremeter.feature.font.FontModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;
import mobi.ixtevan.squaremeter.location.AppUtils;

class ProfileInfoCallback extends BaseCallback {
    final ProfileFragment profileFragment;

    ProfileInfoCallback(ProfileFragment fragment, Activity activity) {
        super(activity);
        this.profileFragment = fragment;
    }

    @Override
    public void onResult(Object response, boolean fast)
    {
        UserResponse res = (UserResponse) response;


        FeatureRegistry.<FontModule>get(R.id.feature_fonts).applyFonts(profileFragment.editProfileText);
        // While profileLoaded is true, unforced loadProfile calls send nothing, until the profile
        // update broadcast clears it.
        profileFragment.profileLoaded = true;
        Session.saveUser(res.getUser());
        profileFragment.user = res.getUser();
        profileFragment.postsText.setText(String.valueOf(res.getNumberOfPosts()));
        profileFragment.favoritesText.setText(String.valueOf(res.getNumberOfFavorites()));
        profileFragment.viewsText.setText(String.valueOf(res.getNumberOfViews()));
        //setup header
        Profile p = profileFragment.user.getProfile();
        String name = p.getFirstName() + " " + p.getLastName();
        profileFragment.header.setTitle(name, R.color.dark_grey);

        // ProfileFragment attaches no listener to this text, so it becomes clickable only here,
        // after a profile response.
        profileFragment.editProfileText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        profileFragment.editProfileText.setOnClickListener(new EditProfileClickListener(this));
        // setPadding takes pixels, so 20 is not scaled for screen density.
        profileFragment.editProfileText.setPadding(20, 20, 20, 20);

        DisplayImageOptions options = AppUtils.getImageOptions(R.drawable.placeholder_banner);
        profileFragment.profileImage.displayImage(profileFragment.user.getProfile().getImage(), options);

    }


    @Override
    public void onComplete()
    {

    }
}
