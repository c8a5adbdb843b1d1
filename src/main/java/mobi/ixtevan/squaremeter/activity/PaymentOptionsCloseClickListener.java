/*
 * Hides PaymentOptionsActivity's error view with the value 8, which is View.GONE, and then calls
 * setNoAutofill, in that order, on each tap.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class PaymentOptionsCloseClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.errorView.setVisibility(8);
        activity.setNoAutofill();
    }

    PaymentOptionsCloseClickListener(PaymentOptionsActivity paymentoptionsactivity)
    {
        super();
        activity = paymentoptionsactivity;
    }

    final PaymentOptionsActivity activity;
}
