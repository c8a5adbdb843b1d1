/*
 * Closes PaymentOptionsActivity with result code -1, which is Activity.RESULT_OK, and no data
 * intent; the result is set before finish so it is delivered.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class PaymentOptionsDoneClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.setResult(-1);
        activity.finish();
    }

    PaymentOptionsDoneClickListener(PaymentOptionsActivity paymentoptionsactivity)
    {
        super();
        activity = paymentoptionsactivity;
    }

    final PaymentOptionsActivity activity;
}
