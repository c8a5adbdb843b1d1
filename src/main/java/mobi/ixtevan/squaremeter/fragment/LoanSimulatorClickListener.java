/*
 * Opens LoanSimulatorActivity from the settings screen when clicked, with no extras, started
 * through the owning fragment.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.activity.LoanSimulatorActivity;

class LoanSimulatorClickListener implements View.OnClickListener {
    private final SettingsFragment owner;

    LoanSimulatorClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), LoanSimulatorActivity.class);
        owner.startActivity(intent);
    }
}
