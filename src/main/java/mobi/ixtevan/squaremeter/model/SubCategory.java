/*
 * Holds one subcategory read from JSON: its title, background colour, parent category id, a set of
 * show flags and the ids of its amenities. The selection flag is never read from JSON and starts
 * false in every constructor; setSelected toggles it later. Instances sort by title, ignoring
 * case, through compareTo.
 */
package mobi.ixtevan.squaremeter.model;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

import org.json.JSONException;

public class SubCategory extends JsonRecord implements Comparable {

    private String title;

    private boolean selected;

    private String bgColor;

    private int categoryId;

    private int showNbRooms;

    private int showNbBedrooms;

    private int showNbBathrooms;

    private int showFloorLevel;

    private int showFurnished;

    private int showAmenities;

    private ArrayList<Integer> amenities;


    /**
     * The no-argument and title constructors pass null to JsonRecord and fill in only title and
     * selected, so every other field keeps its Java default.
     */
    public SubCategory() {
        super(null);
        this.title = "";
        selected = false;
    }

    public SubCategory(String title) {
        super(null);
        this.title = "";
        selected = false;
        // The argument replaces the empty default, so a null title is kept and makes
        // compareByTitle throw NullPointerException.
        this.title = title;
    }

    /**
     * @param json Json object, representation of current record.
     * @throws JSONException If error parsing json object.
     */
    public SubCategory(JsonObject json) throws JSONException {
        super(json);
        title = "";
        selected = false;

        bgColor = json.optString("bg_color");
        title = json.optString("title");
        categoryId = json.optInt("category_id");
        showNbRooms = json.optInt("show_nb_rooms");
        showNbBedrooms = json.optInt("show_nb_bedrooms");
        showNbBathrooms = json.optInt("show_nb_bathrooms");
        showFloorLevel = json.optInt("show_floor_level");
        showFurnished = json.optInt("show_furnished");
        showAmenities = json.optInt("show_amenities");
        bgColor = json.optString("bg_color");


        JsonArray amenitiesArray = json.optNestedArray("amenities");

        // The amenities list is created only for a non-empty array, so a missing or empty
        // "amenities" entry leaves getAmenities returning null, not an empty list.
        if (amenitiesArray != null && amenitiesArray.length() > 0) {
            amenities = new ArrayList<>();
            for (int i = 0; i < amenitiesArray.length(); i++) {
                JsonObject amenityJson = amenitiesArray.getNestedObject(i);
                // Only each amenity's "id" is kept; the rest of the amenity object is dropped.
                amenities.add(amenityJson.optInt("id"));
            }
        }
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getShowNbBedrooms() {
        return showNbBedrooms;
    }

    public int getShowNbBathrooms() {
        return showNbBathrooms;
    }

    public int getShowFloorLevel() {
        return showFloorLevel;
    }

    public int getShowAmenities() {
        return showAmenities;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Integer> getAmenities() {
        return amenities;
    }

    @Override
    public String toString() {
        return "SubCategories{" +
                "bgColor='" + bgColor + '\'' +
                ", categoryId=" + categoryId +
                ", showNbRooms=" + showNbRooms +
                ", showNbBedrooms=" + showNbBedrooms +
                ", showNbBathrooms=" + showNbBathrooms +
                ", showFloorLevel=" + showFloorLevel +
                ", showFurnished=" + showFurnished +
                ", showAmenities=" + showAmenities +
                ", title='" + title + '\'' +
                ", amnetiesArrayList=" + amenities +
                ", isSelected=" + selected +
                '}';
    }


    /**
     * Casts without checking, so comparing with anything other than a SubCategory throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareByTitle((SubCategory) o);
    }

    /**
     * Comparison ignores case: "Office" against "office" gives 0, and "apartment" against "Villa"
     * gives a negative value.
     */
    public int compareByTitle(SubCategory subCategory) {
        return title.compareToIgnoreCase(subCategory.getTitle());
    }
}
