/*
 * Wraps org.json objects so that any nested value comes back as a JsonObject or JsonArray deep
 * copy, and so that string getters return "" for a "null" text.
 */
package mobi.ixtevan.squaremeter.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject extends JSONObject {
    @Override
    public JSONArray getJSONArray(String name) throws JSONException {
        // These overrides route to the nested methods, which call the super getters directly to
        // avoid recursion.
        return getNestedArray(name);
    }

    @Override
    public JSONObject getJSONObject(String name) throws JSONException {
        return getNestedObject(name);
    }

    @Override
    public JSONArray optJSONArray(String name) {
        return optNestedArray(name);
    }

    @Override
    public JSONObject optJSONObject(String name) {
        return optNestedObject(name);
    }

    public JsonObject() {
    }

    public JsonObject(String json) throws JSONException {
        super(json);
    }

    public JsonObject(JSONObject jsonObject) throws JSONException {
        // Makes a deep copy by writing the source to text and parsing it again.
        super(jsonObject.toString());
    }

    public JsonObject getNestedObject(String name) throws JSONException {
        return new JsonObject(super.getJSONObject(name));
    }

    /**
     * Returns null for a missing or non-object value; a copy failure is printed and returns null.
     */
    public JsonObject optNestedObject(String name) {
        JsonObject result = null;

        try {
            JSONObject superResult = super.optJSONObject(name);

            if (superResult != null) {
                result = new JsonObject(superResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public JsonArray getNestedArray(String name) throws JSONException {
        return new JsonArray(super.getJSONArray(name));
    }

    /**
     * Returns null for a missing or non-array value; a copy failure is printed and returns null.
     */
    public JsonArray optNestedArray(String name) {
        JsonArray result = null;

        try {
            JSONArray superResult = super.optJSONArray(name);

            if (superResult != null) {
                result = new JsonArray(superResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    // A literal "null" text value is returned as an empty string
    @Override
    public String getString(String name) throws JSONException {
        // The match ignores case, so "NULL" also becomes ""; a missing key still throws
        // JSONException.
        return super.getString(name).equalsIgnoreCase("null") ? "" : super.getString(name);
    }

    @Override
    public String optString(String name) {
        // A missing key gives "" from org.json; a JSON null, which org.json renders as "null",
        // also becomes "".
        return super.optString(name).equalsIgnoreCase("null") ? "" : super.optString(name);
    }

    @Override
    public String optString(String name, String fallback) {
        // A fallback of "null" is returned as "" as well.
        return super.optString(name, fallback).equalsIgnoreCase("null") ? "" : super.optString(name,
                fallback);
    }
}
