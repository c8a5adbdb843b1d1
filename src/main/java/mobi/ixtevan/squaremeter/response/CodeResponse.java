/*
 * Pulls the string under "code" from a reply object after the inherited payload handling has run.
 */
package mobi.ixtevan.squaremeter.response;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonObject;

/**
 * Container for the Code response.
 */
public class CodeResponse extends PagedResult {
    private String code;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            // Left null when there is no reply object; when only the key is missing, optString's
            // fallback is stored instead.
            code = response.optString("code");
        }
    }

    public String getCode() {
        return code;
    }
}
