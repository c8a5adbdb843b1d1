/*
 * Wraps a reply's "item" object in a single HouseItem after the inherited payload handling has
 * run.
 */
package mobi.ixtevan.squaremeter.response;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.HouseItem;

/**
 * Container for the item response.
 */
public class ItemResponse extends PagedResult {
    /**
     * Null unless the reply holds an "item" object; nothing is built from an absent object.
     */
    private HouseItem item;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonObject jsonItem = response.optNestedObject("item");
            if (jsonItem != null) {
                item = new HouseItem(jsonItem);
            }
        }
    }

    public HouseItem getItem() {
        return item;
    }
}
