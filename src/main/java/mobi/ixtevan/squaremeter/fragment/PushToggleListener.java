/*
 * Keeps push notifications in step with a switch: the checked state goes into the owner's
 * pushEnabled, and the same value is passed to PushRegistrar.setEnabled.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.widget.CompoundButton;

import mobi.ixtevan.squaremeter.feature.push.PushRegistrar;

class PushToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsFragment owner;

    PushToggleListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.pushEnabled = isChecked;
        PushRegistrar.setEnabled(owner.pushEnabled);
    }
}
