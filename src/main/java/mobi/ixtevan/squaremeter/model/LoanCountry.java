/*
 * Reads one country's loan entry from JSON (its ids, loan URL and country name) and adds a
 * selected flag for the caller to set.
 */
package mobi.ixtevan.squaremeter.model;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

public class LoanCountry extends JsonRecord {

    /**
     * The constructor replaces these empty-string initial values with whatever optString returns.
     */
    private String loanCountryId = "";
    private String countryId = "";
    private String loanUrl = "";
    private String countryName = "";

    /**
     * Not read from JSON; starts false.
     */
    private boolean selected;

    public LoanCountry(JsonObject object) {
        super(object);
        loanCountryId = object.optString("id");
        countryId = object.optString("country_id");
        loanUrl = object.optString("loan_url");
        countryName = object.optString("country_name");
    }

    public String getCountryId() {
        return countryId;
    }

    public String getLoanUrl() {
        return loanUrl;
    }

    public String getCountryName() {
        return countryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
