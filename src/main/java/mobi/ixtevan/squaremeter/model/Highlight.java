/*
 * Wraps a selectable label with a selected flag that the caller toggles. The label comes from the
 * first entry of the record's amenities array, or from its title when that array is absent or
 * empty.
 */
package mobi.ixtevan.squaremeter.model;

import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

public class Highlight extends JsonRecord {
    private String label;
    private boolean selected = false;

    /**
     * Leaves label null and selected false, with no record behind it.
     */
    public Highlight() {
        super(null);
    }

    public Highlight(JsonObject json) {
        super(json);
        JsonArray amenities = json.optNestedArray("amenities");
        if (amenities != null && amenities.length() > 0) {
            label = amenities.optString(0);
        } else {
            // no amenities: fall back to the title
            label = json.optString("title");
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

}
