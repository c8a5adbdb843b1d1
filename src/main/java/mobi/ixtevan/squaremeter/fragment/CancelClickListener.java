/*
 * Negative-button handler of the pay dialog in ProfileFragment. It does nothing, and the dialog
 * closes on its own after the tap.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ProfileFragment profileFragment;

    CancelClickListener(ProfileFragment fragment) {
        this.profileFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
