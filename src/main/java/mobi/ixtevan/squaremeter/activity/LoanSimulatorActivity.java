/*
 * Shows the loan simulator screen: initApiClient finds the countries list and the simulate button,
 * then onReady sets up the header, requests the simulators and wires the button.
 * LoanSimulatorRequestHandler receives the request's result, and LoanSimulatorClickListener
 * handles the button.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.adapter.CountryAdapter2;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFListView;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class LoanSimulatorActivity extends BaseActivity {
    FFListView countriesList;
    CountryAdapter2 countryAdapter;
    private FFTextView simulateButton;

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        // The screen is tracked before the base setup runs, not after it as in the details screen.
        trackScreen("loan_simulator");
        super.initApiClient(savedInstanceState);

        // The views are looked up here. onReady uses simulateButton, so it must run after
        // this method.
        countriesList = (FFListView) findViewById(R.id.countries_list_view);
        simulateButton = (FFTextView) findViewById(R.id.simulate_loan_button);
    }

    @Override
    public void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);

        initHeader();
        loadSimulators();

        simulateButton.setOnClickListener(new LoanSimulatorClickListener(this));
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_loan_simulator;
    }

    /**
     * Can be called again to repeat the request; the loader is not suppressed.
     */
    public void loadSimulators() {
        ApiRequest apiRequest = ApiRequests.getLoanSimulators(this);
        apiRequest.setCallback(new LoanSimulatorRequestHandler(this, this));
        apiRequest.start();
    }

    /**
     * Adds a back layout and the dark grey title to the base header.
     */
    @Override
    public void initHeader() {
        super.initHeader();

        header.setLeftHeaderLayout(true);
        header.setTitle(getString(R.string.loan_simulator), R.color.dark_grey);
    }
}
