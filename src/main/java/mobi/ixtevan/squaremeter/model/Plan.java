/*
 * Holds one plan record read from a JSON object. The id, title, amount and day count come from the
 * JSON, while the selection flag starts false and changes only through setSelected.
 */
package mobi.ixtevan.squaremeter.model;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

public class Plan extends JsonRecord {
    private boolean selected;

    /**
     * These empty defaults are replaced in the constructor by whatever optString returns.
     */
    private String id = "";

    private String title = "";

    private int amount;

    private int nbOfDays;


    /**
     * @param json Json object, representation of current record.
     */
    public Plan(JsonObject json) {
        super(json);

        id = json.optString("id");
        title = json.optString("title");
        amount = json.optInt("amount");
        nbOfDays = json.optInt("nb_of_days");
    }

    public int getAmount() {
        return amount;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
