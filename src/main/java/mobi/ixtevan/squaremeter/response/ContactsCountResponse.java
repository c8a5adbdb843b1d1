/*
 * Reads the user's contact count from "nb_of_contacts" of the reply, extending ApiResponse
 * directly rather than the paged base.
 */
package mobi.ixtevan.squaremeter.response;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.api.ApiResponse;
import mobi.ixtevan.squaremeter.json.JsonObject;

/**
 * Container for the contacts count of user.
 */
public class ContactsCountResponse extends ApiResponse {
    int contactCount = 0;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        // A missing key yields 0, the same value the field starts with.
        contactCount = response.optInt("nb_of_contacts", 0);
    }

    public int getContactCount() {
        return contactCount;
    }
}
