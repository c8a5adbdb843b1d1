/*
 * Closes PaymentOptionsActivity with RESULT_OK (-1) when the request returns a result, without
 * reading the response object; onComplete does nothing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;

class PaymentOptionsSuccessHandler extends BaseCallback
{

    @Override
    public void onResult(Object obj, boolean flag)
    {
        // The result must be set before finish to reach the caller.
        activity.setResult(-1);
        activity.finish();
    }

    @Override
    public void onComplete()
    {
    }

    PaymentOptionsSuccessHandler(PaymentOptionsActivity paymentoptionsactivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = paymentoptionsactivity;
    }

    final PaymentOptionsActivity activity;
}
