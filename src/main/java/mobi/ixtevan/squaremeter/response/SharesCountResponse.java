/*
 * Reads the number of shares from "nb_of_shares" of a reply into an int, which is 0 when the key
 * is missing.
 */
package mobi.ixtevan.squaremeter.response;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.api.ApiResponse;
import mobi.ixtevan.squaremeter.json.JsonObject;

/**
 * Container for the shares count response.
 */
public class SharesCountResponse extends ApiResponse {
    /**
     * Holds 0 until onPayload runs.
     */
    int shareCount = 0;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        shareCount = response.optInt("nb_of_shares", 0);
    }

    public int getShareCount() { return shareCount; }
}
