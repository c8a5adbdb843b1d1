/*
 * On a swipe refresh, sets page to 1 first, because loadPosts reads it. It then forces the first
 * page of posts and the profile to reload.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ProfileFragment profileFragment;

    ProfileRefreshListener(ProfileFragment fragment) {
        this.profileFragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        profileFragment.page = 1;
        profileFragment.loadPosts(true);
        profileFragment.loadProfile(true);
    }
}
