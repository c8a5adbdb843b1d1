/*
 * Collects the strings of a reply's "ItemFavorites" array, in array order, into a list that exists
 * from construction, so getFavorites never returns null.
 */
package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;

/**
 * Container for the favorites response.
 */
public class FavoritesResponse extends PagedResult {
    ArrayList<String> favorites;

    /**
     * Creating the list here lets onPayload append without a null check and gives callers an empty
     * list when no favorites arrive.
     */
    public FavoritesResponse() {
        favorites = new ArrayList<String>();
    }

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonArray itemFavorites = response.optNestedArray("ItemFavorites");
            if (itemFavorites != null && itemFavorites.length() != 0) {
                int size = itemFavorites.length();
                for (int i = 0; i < size; i++) {
                    // Appends to the existing list, so calling onPayload twice on one object
                    // repeats the entries.
                    favorites.add(itemFavorites.optString(i));
                }
            }
        }
    }

    @Override
    public void onError(JsonObject payload, String message, String exception) {
        // Only forwards to the base class; the favorites list is left as it was.
        super.onError(payload, message, exception);
    }

    public ArrayList<String> getFavorites() {
        return favorites;
    }
}
