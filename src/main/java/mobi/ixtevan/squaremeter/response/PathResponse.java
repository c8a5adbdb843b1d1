/*
 * Takes the "path" string from the "response" object of the raw payload, reading it directly
 * instead of calling the base class handler.
 */
package mobi.ixtevan.squaremeter.response;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonObject;

/**
 * Container for the path response.
 */
public class PathResponse extends PagedResult {
    String path;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        JsonObject responseJson = jsonObject.optNestedObject("response");
        if ( responseJson != null ) {
            // path stays null when either the object or the key is missing.
            if ( responseJson.has("path") )
                path = responseJson.getString("path");
        }
    }

    public String getPath() { return path; }
}
