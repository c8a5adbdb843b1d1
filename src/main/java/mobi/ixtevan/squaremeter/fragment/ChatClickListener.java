/*
 * Handles the chat button in ProfileFragment's header by starting ChatActivity from the fragment's
 * activity. It uses startActivity, so no result comes back to the fragment.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.activity.ChatActivity;

class ChatClickListener implements View.OnClickListener {

    final ProfileFragment profileFragment;

    ChatClickListener(ProfileFragment fragment) {

        profileFragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        final Intent i = new Intent(profileFragment.getActivity(), ChatActivity.class);
        profileFragment.startActivity(i);
    }
}
