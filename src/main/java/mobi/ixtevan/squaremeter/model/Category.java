/*
 * Turns a JSON category into its icon URL, title and short description, plus a list of SubCategory
 * objects built from the nested sub_category array, all read once in the constructor.
 */
package mobi.ixtevan.squaremeter.model;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

public class Category extends JsonRecord {
    public String iconUrl;
    public String title;
    public String shortDesc;
    ArrayList<SubCategory> subCategories = new ArrayList<>();

    public Category(JsonObject json) {
        super(json);
        iconUrl = json.optString("icon_url");
        title = json.optString("title");
        shortDesc = json.optString("short_desc");
        // Each array element is parsed on its own; one that throws JSONException is printed and
        // skipped, so the list keeps the rest in order, and a missing or empty array leaves it
        // empty.
        JsonArray subCategoryArray = json.optNestedArray("sub_category");
        if (subCategoryArray != null && subCategoryArray.length() > 0) {
            for (int i = 0; i < subCategoryArray.length(); i++) {
                try {
                    subCategories.add(new SubCategory(subCategoryArray.getNestedObject(i)));
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }

    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    /**
     * Returns the field itself, so changes a caller makes to the list show up in this category.
     */
    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }
}
