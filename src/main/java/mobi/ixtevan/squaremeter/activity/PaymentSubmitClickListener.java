/*
 * Sends the chosen payment option to the payment server by loading a URL into
 * PaymentOptionsActivity's redirectWebView, after logging an analytics event, or asks for a choice
 * when none is selected.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;
import android.widget.Toast;

import mobi.ixtevan.squaremeter.R;

class PaymentSubmitClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // With a null adapter the tap does nothing and shows no message.
        if (activity.paymentOptionsAdapter != null)
        {
            if (activity.paymentOptionsAdapter.selected != null)
            {
                try
                {
                    activity.trackEvent((new StringBuilder()).append("payment_options/").append(activity.paymentOptionsAdapter.selected.getId()).toString());
                    activity.redirectWebView.setVisibility(0);
                    // The query is appended straight after the paymentserver_url string, so item
                    // id 12 and option 3 add id=12&payment_option=3.
                    activity.redirectWebView.loadUrl(activity.context.getResources().getString(R.string.paymentserver_url) + "id=" + activity.paymentItem.getId() + "&payment_option=" + activity.paymentOptionsAdapter.selected.getId());
                }
                catch (Exception e) { }
            } else
            {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity.context, R.string.select_payment_option_first, 0).show();
                return;
            }
        }
    }

    PaymentSubmitClickListener(PaymentOptionsActivity paymentoptionsactivity)
    {
        super();
        activity = paymentoptionsactivity;
    }

    final PaymentOptionsActivity activity;
}
