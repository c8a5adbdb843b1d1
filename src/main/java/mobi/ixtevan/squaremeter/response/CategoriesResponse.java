/*
 * Reads the "categories" and "currencies" arrays of a reply into Category and Currency lists, and
 * keeps a parallel list of category titles. Each list is built only when its array is present and
 * non-empty, otherwise it stays null. The two arrays are handled independently, so one list can be
 * filled while the other is null.
 */
package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.Category;
import mobi.ixtevan.squaremeter.model.Currency;

/**
 * Container for the categories response.
 */
public class CategoriesResponse extends PagedResult {
    private ArrayList<Category> categories;
    /**
     * Parallel to categories: index n holds the title of the category at index n, so three
     * categories give three titles.
     */
    ArrayList<String> categoryNames;
    ArrayList<Currency> currencies;


    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonArray jsonCategories = response.optNestedArray("categories");
            if (jsonCategories != null && jsonCategories.length() > 0) {
                categories = new ArrayList<Category>(jsonCategories.length());
                categoryNames = new ArrayList<String>();
                for (int n = 0; n < jsonCategories.length(); n++) {
                    categories.add(new Category(jsonCategories.optNestedObject(n)));
                    // categories.get(n) is the Category added just above, since both lists start
                    // empty and grow by one on each pass.
                    categoryNames.add(categories.get(n).getTitle());
                }
            }
            JsonArray jsonCurrencies = response.optNestedArray("currencies");
            if (jsonCurrencies != null && jsonCurrencies.length() > 0) {
                currencies = new ArrayList<Currency>();
                for (int n = 0; n < jsonCurrencies.length(); n++) {
                    currencies.add(new Currency(jsonCurrencies.optNestedObject(n)));
                }
            }
        }
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<String> getCategoryNames() {
        return categoryNames;
    }

    public ArrayList<Currency> getCurrencies() {
        return currencies;
    }
}
