/*
 * Builds LoanCountry objects from a reply's "loan_simulators" array, in array order, after the
 * inherited payload handling has run.
 */
package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.LoanCountry;

/**
 * Container for the loan simulators response.
 */
public class LoanSimulatorsResponse extends PagedResult {
    /**
     * Public with no getter, so callers read the field directly; it is null until a non-empty
     * "loan_simulators" array is parsed.
     */
    public ArrayList<LoanCountry> loanSimulators;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonArray jsonLoanSimulators = response.optNestedArray("loan_simulators");
            if (jsonLoanSimulators != null && jsonLoanSimulators.length() > 0) {
                loanSimulators = new ArrayList<LoanCountry>();
                for (int n = 0; n < jsonLoanSimulators.length(); n++) {
                    loanSimulators.add(new LoanCountry(jsonLoanSimulators.getNestedObject(n)));
                }
            }
        }
    }
}
