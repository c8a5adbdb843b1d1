/*
 * Collects a property search filter through setters and turns it into request parameters with
 * toQueryMap. Price, size, room and floor fields are strings where "0" or null means no limit, and
 * those are left out of the map. The currency, the size unit and all six coordinate values are
 * always sent. The class is Serializable so a filter can be passed around whole.
 */
package mobi.ixtevan.squaremeter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FilterObject implements Serializable {
    private static String LATITUDE_KEY = "latitude";
    private static String LONGITUDE_KEY = "longitude";
    private ArrayList<SubCategory> subCategories;
    private String categoryId;
    private Currency currency;
    private String priceFrom;
    private String priceTo;
    /**
     * Defaults to meter and is sent as size_unit even when no size range is set.
     */
    private String sizeUnit = "meter";
    private String sizeFrom;
    private String sizeTo;
    /**
     * The string "0" is the 'any' value: toQueryMap omits these three fields while they hold it,
     * and the same goes for the price and size bounds.
     */
    private String bedrooms = "0";
    private String bathrooms = "0";
    private String floorLevel = "0";
    private ArrayList<String> amenities;
    /**
     * Coordinates are primitives, so unset ones are 0.0 and still go into the query map as 0.0.
     */
    private double longitude;
    private double latitude;
    private double minLongitude;
    private double minLatitude;
    private double maxLongitude;
    private double maxLatitude;
    private int rentMode = 1;
    private int pageSize;

    public ArrayList<String> getAmenities() {
        return amenities;
    }

    public String getFloorLevel() {
        return floorLevel;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getSizeTo() {
        return sizeTo;
    }

    public String getSizeFrom() {
        return sizeFrom;
    }

    public String getSizeUnit() {
        return sizeUnit;
    }

    public String getPriceTo() {
        return priceTo;
    }

    public String getPriceFrom() {
        return priceFrom;
    }

    public Currency getCurrency() {
        return currency;
    }

    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The raw ArrayList parameter is not type-checked here, but toQueryMap casts each element to
     * SubCategory when it calls getId, so any other element fails there with ClassCastException.
     */
    public void setSubCategories(ArrayList subCategories) {
        this.subCategories = subCategories;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setPriceFrom(String priceFrom) {
        this.priceFrom = priceFrom;
    }

    public void setPriceTo(String priceTo) {
        this.priceTo = priceTo;
    }

    public void setSizeUnit(String sizeUnit) {
        this.sizeUnit = sizeUnit;
    }

    public void setSizeFrom(String sizeFrom) {
        this.sizeFrom = sizeFrom;
    }

    public void setSizeTo(String sizeTo) {
        this.sizeTo = sizeTo;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setFloorLevel(String floorLevel) {
        this.floorLevel = floorLevel;
    }

    public void setAmenities(ArrayList<String> amenities) {
        this.amenities = amenities;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;

    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setRentMode(int rentMode) {
        this.rentMode = rentMode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMinLongitude(double minLongitude) {
        this.minLongitude = minLongitude;
    }

    public void setMinLatitude(double minLatitude) {
        this.minLatitude = minLatitude;
    }

    public void setMaxLongitude(double maxLongitude) {
        this.maxLongitude = maxLongitude;
    }

    public void setMaxLatitude(double maxLatitude) {
        this.maxLatitude = maxLatitude;
    }

    public double getMinLongitude() {
        return minLongitude;
    }

    public double getMinLatitude() {
        return minLatitude;
    }

    public double getMaxLongitude() {
        return maxLongitude;
    }

    public double getMaxLatitude() {
        return maxLatitude;
    }

    public int getRentMode() {
        return rentMode;
    }

    /**
     * Builds the search parameters as a map holding String, Double and Integer values, adding each
     * optional bound only when it is non-null and not "0". Example: priceFrom "500", priceTo "0",
     * bedrooms "2" and no currency give currency USD, price_from 500, bedrooms_from 2 and
     * bedrooms_to 2, with no price_to key.
     */
    public HashMap<String, Object> toQueryMap(Boolean forRent) {
        HashMap<String, Object> params = new HashMap<>();
        // Without a chosen currency the query asks for USD.
        params.put("currency", currency == null ? "USD" : currency.getName());
        if (priceFrom != null && !priceFrom.equals("0")) {
            params.put("price_from", priceFrom);
        }
        if (priceTo != null && !priceTo.equals("0")) {
            params.put("price_to", priceTo);
        }
        params.put("size_unit", sizeUnit);
        if (sizeFrom != null && !sizeFrom.equals("0")) {
            params.put("size_from", sizeFrom);
        }
        if (sizeTo != null && !sizeTo.equals("0")) {
            params.put("size_to", sizeTo);
        }
        // One bedroom count is sent as both the lower and the upper bound, so the search asks for
        // exactly that many; bathrooms work the same way.
        if (bedrooms != null && !bedrooms.equals("0")) {
            params.put("bedrooms_from", bedrooms);
            params.put("bedrooms_to", bedrooms);
        }
        if (bathrooms != null && !bathrooms.equals("0")) {

            params.put("bathrooms_to", bathrooms);
            params.put("bathrooms_from", bathrooms);
        }
        if (floorLevel != null && !floorLevel.equals("0")) {
            params.put("floor_level", floorLevel);
        }
        // Joins the amenity strings with commas and no trailing comma, so ["3", "7", "12"] becomes
        // "3,7,12".
        if (amenities != null && amenities.size() > 0) {
            String amenityIds = "";
            for (int i = 0; i < amenities.size(); i++) {
                if (i == amenities.size() - 1) {
                    amenityIds += amenities.get(i);
                } else {
                    amenityIds += amenities.get(i) + ",";
                }
            }
            params.put("amenities", amenityIds);
        }
        // Joins the sub-category ids the same way, so sub-categories with ids 4 and 9 send "4,9".
        if (subCategories != null && subCategories.size() > 0) {
            String subCategoryIds = "";
            for (int i = 0; i < subCategories.size(); i++) {

                if (i == subCategories.size() - 1) {
                    subCategoryIds += subCategories.get(i).getId();
                } else {
                    subCategoryIds += subCategories.get(i).getId() + ",";
                }
            }
            params.put("sub_category", subCategoryIds);
        }
        // Coordinates and map bounds are always added, unset values included.
        params.put(LATITUDE_KEY, latitude);
        params.put(LONGITUDE_KEY, longitude);
        params.put("min_latitude", minLatitude);
        params.put("min_longitude", minLongitude);
        params.put("max_latitude", maxLatitude);
        params.put("max_longitude", maxLongitude);
        // A null forRent leaves for_rent out of the map; otherwise true is sent as 1 and false as
        // 0.
        if (forRent != null) {
            params.put("for_rent", forRent ? 1 : 0);
        }
        return params;

    }

    @Override
    public String toString() {
        return "FilterObject{" +
                ", categoryId='" + categoryId + '\'' +
                ", subCategoriesArraylist='" + subCategories + '\'' +
                ", currency='" + currency + '\'' +
                ", priceFrom='" + priceFrom + '\'' +
                ", priceTo='" + priceTo + '\'' +
                ", msUnit='" + sizeUnit + '\'' +
                ", sizeFrom='" + sizeFrom + '\'' +
                ", sizeTo='" + sizeTo + '\'' +
                ", nbOfBedrooms='" + bedrooms + '\'' +
                ", nbOfBathrooms='" + bathrooms + '\'' +
                ", floorLevel='" + floorLevel + '\'' +
                ", amnetiesArrayList=" + amenities +
                '}';
    }
}
