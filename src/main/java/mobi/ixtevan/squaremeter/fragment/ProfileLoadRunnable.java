/*
 * Delayed task that ProfileFragment.onHiddenChanged posts when the fragment becomes visible; it
 * only runs checkLogin.
 */
package mobi.ixtevan.squaremeter.fragment;

class ProfileLoadRunnable implements Runnable {

    final ProfileFragment profileFragment;

    ProfileLoadRunnable(ProfileFragment fragment) {
        this.profileFragment = fragment;
    }

    @Override
    public void run()
    {
        profileFragment.checkLogin();
    }
}
