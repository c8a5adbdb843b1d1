/*
 * The clickable part of ProfileFragment's terms text. A tap opens TermsAndConditionsActivity from
 * the fragment's activity.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.activity.TermsAndConditionsActivity;

class TermsClickableSpan extends ClickableSpan {

    final ProfileFragment profileFragment;

    TermsClickableSpan(ProfileFragment profileFragment) {

        this.profileFragment = profileFragment;
    }

    @Override
    public void onClick(View textView)
    {

        final Intent i = new Intent(profileFragment.getActivity(), TermsAndConditionsActivity.class);
        profileFragment.getActivity().startActivity(i);
    }


    @Override
    public void updateDrawState(TextPaint ds)
    {
        super.updateDrawState(ds);
        // The base class applies the usual link style with underline and link color. The color is
        // then replaced with white, so only the underline remains.
        ds.setColor(ContextCompat.getColor(profileFragment.getContext(), R.color.white));
    }

}
