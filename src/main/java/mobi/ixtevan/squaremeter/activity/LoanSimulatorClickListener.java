/*
 * Opens the loan simulator web page of the country chosen in LoanSimulatorActivity's
 * countryAdapter, first logging an analytics event, or asks the user to pick a country when none
 * is chosen.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import mobi.ixtevan.squaremeter.logging.ErrorLogger;

class LoanSimulatorClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // A null adapter makes the tap do nothing, with no message shown.
        if (activity.countryAdapter != null)
        {
            if (activity.countryAdapter.selectedCountry != null)
            {
                try
                {
                    // The event name is a fixed prefix plus the country id, so id 7 gives
                    // simulate_loan/7.
                    activity.trackEvent((new StringBuilder()).append("simulate_loan/").append(activity.countryAdapter.selectedCountry.getId()).toString());
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(activity.countryAdapter.selectedCountry.getLoanUrl()));
                    activity.startActivity(intent);
                }
                catch (Exception e)
                {
                    // Failures such as no app able to handle the VIEW intent go to ErrorLogger
                    // instead of crashing.
                    ErrorLogger.log(e);
                }
            } else
            {
                Toast.makeText(activity.context, "Please select a country first", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    LoanSimulatorClickListener(LoanSimulatorActivity loansimulatoractivity)
    {
        super();
        activity = loansimulatoractivity;
    }

    final LoanSimulatorActivity activity;
}
