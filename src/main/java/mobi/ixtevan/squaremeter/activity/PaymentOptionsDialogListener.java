/*
 * Dialog button handler that closes PaymentOptionsActivity whatever button index arrives, without
 * setting a result, so the caller gets RESULT_CANCELED unless one was set earlier.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.DialogInterface;

class PaymentOptionsDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }

    PaymentOptionsDialogListener(PaymentOptionsActivity paymentoptionsactivity)
    {
        super();
        activity = paymentoptionsactivity;
    }

    final PaymentOptionsActivity activity;
}
