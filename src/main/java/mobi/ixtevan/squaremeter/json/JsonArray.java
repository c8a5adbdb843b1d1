/*
 * Wraps org.json arrays so that any nested array or object comes back as JsonArray or JsonObject,
 * each a deep copy made by re-parsing its text.
 */
package mobi.ixtevan.squaremeter.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArray extends JSONArray {
    @Override
    public JSONArray getJSONArray(int index) throws JSONException {
        // The overridden getters route to the nested wrappers; those call the super methods, which
        // avoids infinite recursion.
        return getNestedArray(index);
    }

    @Override
    public JSONObject getJSONObject(int index) throws JSONException {
        return getNestedObject(index);
    }

    @Override
    public JSONArray optJSONArray(int index) {
        return optNestedArray(index);
    }

    @Override
    public JSONObject optJSONObject(int index) {
        return optNestedObject(index);
    }

    public JsonArray(JSONArray jsonArray) throws JSONException {
        // Deep copy: the source is written to text and parsed again.
        super(jsonArray.toString());
    }

    public JsonArray() {
    }

    public JsonArray getNestedArray(int i) throws JSONException {
        return new JsonArray(super.getJSONArray(i));
    }

    /**
     * Returns null when the slot is absent or is not an array; a copy failure is printed and also
     * yields null.
     */
    public JsonArray optNestedArray(int i) {
        JsonArray result = null;

        try {
            JSONArray superResult = super.optJSONArray(i);

            if (superResult != null) {
                result = new JsonArray(superResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public JsonObject getNestedObject(int i) throws JSONException {
        return new JsonObject(super.getJSONObject(i));
    }

    /**
     * Returns null when the slot is absent or is not an object; a copy failure is printed and also
     * yields null.
     */
    public JsonObject optNestedObject(int i) {
        JsonObject result = null;

        try {
            JSONObject superResult = super.optJSONObject(i);

            if (superResult != null) {
                result = new JsonObject(superResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
