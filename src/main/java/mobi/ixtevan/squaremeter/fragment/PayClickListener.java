/*
 * Positive button of the pay dialog: opens PaymentOptionsActivity with the item at the stored list
 * position and should_pay set to true. The item is read from the fragment's list at click time. A
 * RESULT_OK under REQUEST_EDIT_ITEM reloads the profile and page 1.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.ixtevan.squaremeter.activity.PaymentOptionsActivity;

class PayClickListener implements DialogInterface.OnClickListener {
    final ProfileFragment profileFragment;
    final int position;


    PayClickListener(ProfileFragment fragment, int position) {

        this.profileFragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent payIntent = new Intent(profileFragment.getContext(), PaymentOptionsActivity.class);
        payIntent.putExtra("item", profileFragment.items.get(position));
        payIntent.putExtra("should_pay", true);
        profileFragment.startActivityForResult(payIntent, ProfileFragment.REQUEST_EDIT_ITEM);
    }
}
