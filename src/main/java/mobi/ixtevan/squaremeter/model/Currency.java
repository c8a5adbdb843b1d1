/*
 * Models an exchange rate read from JSON, with from and to currency names, a numeric value and a
 * flag URL, and orders currencies by name.
 */
package mobi.ixtevan.squaremeter.model;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

public class Currency extends JsonRecord implements Comparable {
    private String name = "";
    private String symbol = "";
    private String from = "";
    /**
     * Keeps -1 when the constructor gets a null record, since fields are only read from a non-null
     * one.
     */
    private double value = -1;
    private String flagUrl = "";

    public Currency(JsonObject json) {
        super(json);
        if (json != null) {
            from = json.optString("from");
            name = json.optString("to");
            value = json.optDouble("value");
            flagUrl = json.optString("url");
        }
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Currency{" +
                "name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", from='" + from + '\'' +
                ", value=" + value +
                ", flagUrl='" + flagUrl + '\'' +
                '}';
    }

    /**
     * Compares names with String.compareTo, so the order is case-sensitive; o must be a Currency
     * or the cast throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return name.compareTo(((Currency) o).getName());
    }
}
