/*
 * Builds PaymentOptionsActivity's list of payment options from the response and makes the error
 * view visible when the request completes.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.adapter.CountryAdapter;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.PaymentOptionsResponse;

class PaymentOptionsResponseHandler extends BaseCallback
{

    @Override
    public void onResult(Object obj, boolean flag)
    {
        obj = (PaymentOptionsResponse)obj;
        // The new adapter replaces paymentOptionsAdapter, which PaymentSubmitClickListener reads
        // for the chosen option.
        activity.paymentOptionsAdapter = new CountryAdapter(activity.context, ((PaymentOptionsResponse) (obj)).getPaymentOptions());
        activity.optionsList.setAdapter(activity.paymentOptionsAdapter);
    }

    @Override
    public void onComplete()
    {
        // 0 is View.VISIBLE; PaymentOptionsCloseClickListener hides the view again with GONE.
        activity.errorView.setVisibility(0);
    }

    PaymentOptionsResponseHandler(PaymentOptionsActivity paymentoptionsactivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = paymentoptionsactivity;
    }

    final PaymentOptionsActivity activity;
}
