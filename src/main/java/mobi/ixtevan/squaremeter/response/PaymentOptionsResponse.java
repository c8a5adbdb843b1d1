/*
 * Turns a reply's "payment_options" array into Plan objects appended to a list created at
 * construction, so getPaymentOptions returns an empty list, not null, when no options arrive.
 */
package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.Plan;

/**
 * Container for payment options response.
 */
public class PaymentOptionsResponse extends PagedResult {
    private ArrayList<Plan> paymentOptions;

    public PaymentOptionsResponse() {
        paymentOptions = new ArrayList<Plan>();
    }
    
    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonArray jsonItems = response.optNestedArray("payment_options");
            // No length check is needed: an empty array runs the loop zero times.
            if (jsonItems != null) {
                for (int n = 0; n < jsonItems.length(); n++) {
                    // Appends, so plans from an earlier onPayload call on the same object are
                    // kept.
                    paymentOptions.add(new Plan(jsonItems.getNestedObject(n)));
                }
            }
        }
    }

    public ArrayList<Plan> getPaymentOptions() {
        return paymentOptions;
    }
}
