/*
 * Switches the main screen to tab index 1 when clicked. The hosting activity must be a
 * MainActivity, or the cast throws.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.view.View;

import mobi.ixtevan.squaremeter.activity.MainActivity;

class MainMenuClickListener implements View.OnClickListener {
    private final SettingsFragment owner;

    MainMenuClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MainActivity mainActivity = (MainActivity) owner.getActivity();
        mainActivity.selectTab(1);

    }
}
