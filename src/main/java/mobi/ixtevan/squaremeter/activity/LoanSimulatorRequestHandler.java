/*
 * Fills LoanSimulatorActivity's country list when the loan simulators request returns; onComplete
 * does nothing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.adapter.CountryAdapter2;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.LoanSimulatorsResponse;

class LoanSimulatorRequestHandler extends BaseCallback
{

    @Override
    public void onResult(Object obj, boolean flag)
    {
        // obj must be a LoanSimulatorsResponse; the new adapter replaces countryAdapter, so
        // LoanSimulatorClickListener then reads selectedCountry from it.
        activity.countryAdapter = new CountryAdapter2(activity.context, ((LoanSimulatorsResponse) obj).loanSimulators);
        activity.countriesList.setAdapter(activity.countryAdapter);
    }

    @Override
    public void onComplete()
    {
    }

    LoanSimulatorRequestHandler(LoanSimulatorActivity loansimulatoractivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = loansimulatoractivity;
    }

    final LoanSimulatorActivity activity;
}
