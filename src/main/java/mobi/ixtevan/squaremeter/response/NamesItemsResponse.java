/*
 * Reads a reply's "list" array as Currency objects and keeps a parallel list of their names. The
 * names list is created on every call, so getNames gives an empty list rather than null when
 * "list" is missing.
 */
package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.Currency;

/**
 * Container for the names list response.
 */
public class NamesItemsResponse extends PagedResult {
    private ArrayList<Currency> items;
    ArrayList<String> names;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        JsonArray jsonList = response.optNestedArray("list");
        names = new ArrayList<String>();
        if (jsonList != null) {
            // Built even for an empty array, so items is then an empty list, and null only when
            // "list" is missing.
            items = new ArrayList<Currency>(jsonList.length());
            for (int n = 0; n < jsonList.length(); n++) {
                Currency currency = new Currency(jsonList.getNestedObject(n));
                items.add(currency);
                // Keeps names in step with items: names at index n is the name of the Currency at
                // index n.
                names.add(currency.getName());
            }
        }
    }

    public ArrayList<Currency> getItems() {
        return items;
    }

    public ArrayList<String> getNames() {
        return names;
    }
}
