/*
 * Builds a list of HouseItem from a reply carrying either an "items" array or a single "item"
 * object, and records an "icon_display" number alongside. The array wins when it has entries; only
 * when it is missing or empty is the single object tried. With neither present the list stays the
 * empty one set at construction.
 */
package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.HouseItem;

/**
 * Container for the items display response.
 */
public class ItemDisplayResponse extends PagedResult {
    /**
     * Starts empty rather than null; onPayload replaces it only when it finds items.
     */
    private ArrayList<HouseItem> items = new ArrayList<>();
    int iconDisplay = 0;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonArray jsonItems = response.optNestedArray("items");
            // Read before the items, whether or not any items are present.
            setIconDisplay(response.optInt("icon_display"));
            if (jsonItems != null && jsonItems.length() > 0) {
                items = new ArrayList<HouseItem>(jsonItems.length());
                for (int n = 0; n < jsonItems.length(); n++) {
                    items.add(new HouseItem(jsonItems.optNestedObject(n)));
                }
            } else {
                JsonObject jsonItem = response.optNestedObject("item");
                if (jsonItem != null) {
                    items = new ArrayList<HouseItem>(1);
                    items.add(new HouseItem(jsonItem));
                }
            }
        }
    }

    public int getIconDisplay() {
        return iconDisplay;
    }

    public void setIconDisplay(int iconDisplay) {
        this.iconDisplay = iconDisplay;
    }

    public ArrayList<HouseItem> getItems() {
        return items;
    }
}
