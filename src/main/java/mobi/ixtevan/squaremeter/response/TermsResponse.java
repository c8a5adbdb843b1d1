/*
 * Extracts the "description" text of a reply's "terms_conditions" object, after the inherited
 * payload handling has run.
 */
package mobi.ixtevan.squaremeter.response;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.api.ApiResponse;
import mobi.ixtevan.squaremeter.json.JsonObject;

/**
 * Container for the terms response.
 */
public class TermsResponse extends ApiResponse {
    /**
     * Starts as an empty string, which is what the getter returns when the reply or the terms
     * object is absent.
     */
    private String termsDescription = "";

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonObject termsConditions = response.optNestedObject("terms_conditions");
            if (termsConditions != null) {
                termsDescription = termsConditions.optString("description");
            }
        }
    }

    public String getTermsDescription() {
        return termsDescription;
    }
}
