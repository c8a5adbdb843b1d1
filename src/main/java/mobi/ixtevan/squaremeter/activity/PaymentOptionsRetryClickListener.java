/*
 * Calls PaymentOptionsActivity's logoutUser on each tap of the bound view; it keeps no state and
 * adds no checks of its own.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class PaymentOptionsRetryClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.logoutUser();
    }

    PaymentOptionsRetryClickListener(PaymentOptionsActivity paymentoptionsactivity)
    {
        super();
        activity = paymentoptionsactivity;
    }

    final PaymentOptionsActivity activity;
}
