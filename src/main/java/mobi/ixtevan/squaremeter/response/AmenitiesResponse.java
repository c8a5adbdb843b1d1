/*
 * Turns the "amenities" array of a parsed reply into a list of Highlight objects, one per array
 * entry and in the same order, built after the inherited payload handling has run. The list stays
 * null when the reply object or the array is missing or empty.
 */
package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.Highlight;

/**
 * Container for the amenities response.
 */
public class AmenitiesResponse extends PagedResult {
    /**
     * Null until onPayload finds a non-empty "amenities" array.
     */
    private ArrayList<Highlight> amenities;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonArray jsonAmenities = response.optNestedArray("amenities");
            if (jsonAmenities != null && jsonAmenities.length() > 0) {
                amenities = new ArrayList<Highlight>(jsonAmenities.length());
                for (int n = 0; n < jsonAmenities.length(); n++) {
                    amenities.add(new Highlight(jsonAmenities.optNestedObject(n)));
                }
            }
        }
    }

    public ArrayList<Highlight> getAmenities() {
        return amenities;
    }
}
