/*
 * Reads a reply's "items" array into a list of ChatMessage in reverse order, so the last array
 * entry comes first. The list stays null when the reply or the array is missing or empty.
 */
package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.ChatMessage;

/**
 * Container for the items response.
 */
public class ItemListResponse extends PagedResult {
    private ArrayList<ChatMessage> items;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonArray jsonItems = response.optNestedArray("items");
            if (jsonItems != null && jsonItems.length() > 0) {
                items = new ArrayList<ChatMessage>(jsonItems.length());
                // Walks from the last index down to 0; with three entries the list holds entries
                // 2, 1, 0.
                for (int n = jsonItems.length() - 1; n >= 0; n--) {
                    items.add(new ChatMessage(jsonItems.getNestedObject(n)));
                }
            }
        }
    }

    public ArrayList<ChatMessage> getItems() { return items; }
}
