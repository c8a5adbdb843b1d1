/*
 * Models a property listing in both directions. The JSON constructor reads a server record:
 * prices, size, rooms, location, status and publishing fields, the nested subcategory and user,
 * the image list, the amenity ids and a favorite flag. The no-arg constructor and the setters
 * instead build a new listing, which toJson turns back into JSON. Both constructors first give
 * shared, paidAt, expiredAt, activatedAt and reason an empty string. Most numeric values stay as
 * the strings read, and toJson writes only the descriptive subset, not ids, counters, status or
 * publishing state.
 */
package mobi.ixtevan.squaremeter.model;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;
import mobi.ixtevan.squaremeter.location.AppUtils;

import org.json.JSONException;

public class HouseItem extends JsonRecord {

    /**
     * These key names are used by both the parser and toJson, so reading and writing a listing use
     * the same JSON field names.
     */
    private static String KEY_USER_ID = "user_id";
    private static String KEY_CATEGORY_ID = "category_id";
    private static String KEY_SUB_CATEGORY_ID = "sub_category_id";
    private static String KEY_CURRENCY = "currency";

    private static String KEY_RENT_TYPE = "rent_type";
    private static String KEY_RENT_PRICE = "rent_price";
    private static String KEY_SIZE_TYPE = "size_type";
    private static String KEY_SIZE = "size";
    private static String KEY_DETAILS = "details";

    private static String KEY_NB_BEDROOMS = "nb_bedrooms";
    private static String KEY_NB_BATHROOMS = "nb_bathrooms";
    private static String KEY_FLOOR_LEVEL = "floor_level";
    private static String KEY_FURNISHED = "furnished";
    private static String KEY_COUNTRY = "country";
    private static String KEY_REGION = "region";
    private static String KEY_ADDRESS = "address";
    private static String KEY_LONGITUDE = "longitude";
    private static String KEY_LATITUDE = "latitude";
    private static String KEY_IMAGES = "images";
    private static String KEY_AMENITIES = "amenities";

    private static String KEY_PHONE = "phone";
    private static String KEY_ALLOW_CHAT = "allow_chat";
    private static String KEY_EMAIL = "email";
    private static String KEY_EXTRA = "extra";
    private static String KEY_SALE_PRICE = "sale_price";
    private static String KEY_RENT_PRICE_USD = "rent_price_usd";
    private static String KEY_SALE_PRICE_USD = "sale_price_usd";
    private static String KEY_STATUS = "status";
    private static String KEY_CREATED_AT = "created_at";
    private static String KEY_USER = "user";
    private static String KEY_DISTANCE = "distance";
    private static String KEY_NB_OF_VIEWS = "nb_of_views";
    private static String KEY_NB_OF_CONTACTS = "nb_of_contacts";
    private static String KEY_NB_OF_SHARES = "nb_of_shares";
    private static String KEY_SUBCATEGORY = "subcategory";
    private static String KEY_IS_FAVORITES = "isfavorites";
    private static String KEY_ID = "id";
    private static String KEY_SHARED = "shared";
    private static String KEY_DRAFT = "draft";
    private static String KEY_PAID = "paid";
    private static String KEY_PAID_AT = "paid_at";
    private static String KEY_EXPIRED_AT = "expired_at";
    private static String KEY_ACTIVATED_AT = "activated_at";
    private static String KEY_REASON = "reason";
    private static String KEY_EXPIRED = "expired";

    private String userId;
    private String categoryId;
    private String subCategoryId;

    /**
     * Dates stay as the strings the record sends; no parsing happens here.
     */
    private String createdAt;
    private String extra;
    private String currency;
    private String salePrice;
    private String salePriceUsd;
    private String rentPrice;
    private String rentPriceUsd;
    private String price;
    private String size;
    /**
     * These "0" defaults last only on an instance made with the no-arg constructor; the JSON
     * constructor replaces them with whatever it reads.
     */
    private String bedrooms = "0";
    private String bathrooms = "0";
    private String floorLevel = "0";
    private String country;
    private String region;
    private String distance;
    /**
     * nb_of_views is read with 0 passed as its fallback; contacts and shares use the one-argument
     * optInt.
     */
    private int nbOfViews;
    private int nbOfContacts;
    private int nbOfShares;
    private String address;
    private String rentType;
    private String details;
    private String sizeType;
    private int status;
    /**
     * These are boxed Doubles, so on an instance built with the no-arg constructor they stay null
     * until set, and callers that unbox them must check first.
     */
    private Double longitude;
    private Double latitude;
    private SubCategory subcategory;

    /**
     * True when the server record carries a non-empty isfavorites array; setFavorite changes it
     * locally afterwards.
     */
    private boolean favorite;
    private String shared;
    private int draft;
    private int paid;
    /**
     * Read with optBoolean, unlike draft and paid, which are kept as integers.
     */
    private boolean expired;

    private String paidAt;
    private String expiredAt;
    private String activatedAt;
    private String reason;
    /**
     * The record's id value as read with optString.
     */
    private String idText;

    /**
     * Both lists start empty rather than null, so the JSON constructor can append to them and
     * toJson can loop over them on a fresh instance.
     */
    private ArrayList<ItemImage> images = new ArrayList<>();
    private ArrayList<Integer> amenities = new ArrayList<>();

    private User user;
    private boolean allowChat;
    private String phone;
    private String email;

    /**
     * Starts an empty listing to be filled with setters: the lists are empty, the five publishing
     * strings are empty, and everything else keeps its field default.
     */
    public HouseItem() {
        super(null);
        shared = "";
        paidAt = "";
        expiredAt = "";
        activatedAt = "";
        reason = "";
    }

    /**
     * Reads every field from the record with the opt accessors. The empty-string assignments at
     * the top are then overwritten by the values read below them.
     */
    public HouseItem(JsonObject object) throws JSONException {
        super(object);
        shared = "";
        paidAt = "";
        expiredAt = "";
        activatedAt = "";
        reason = "";
        userId = object.optString(KEY_USER_ID);
        categoryId = object.optString(KEY_CATEGORY_ID);
        subCategoryId = object.optString(KEY_SUB_CATEGORY_ID);
        currency = object.optString(KEY_CURRENCY);
        rentType = object.optString(KEY_RENT_TYPE);
        rentPrice = object.optString(KEY_RENT_PRICE);
        rentPriceUsd = object.optString(KEY_RENT_PRICE_USD);
        salePrice = object.optString(KEY_SALE_PRICE);
        // Sale and rent prices are read both as given and in USD, alongside a separate price
        // field; all stay strings.
        salePriceUsd = object.optString(KEY_SALE_PRICE_USD);
        price = object.optString("price");

        sizeType = object.optString(KEY_SIZE_TYPE);
        size = object.optString(KEY_SIZE);
        details = object.optString(KEY_DETAILS);
        bedrooms = object.optString(KEY_NB_BEDROOMS);
        bathrooms = object.optString(KEY_NB_BATHROOMS);
        floorLevel = object.optString(KEY_FLOOR_LEVEL);
        country = object.optString(KEY_COUNTRY);
        region = object.optString(KEY_REGION);
        address = object.optString(KEY_ADDRESS);
        longitude = object.optDouble(KEY_LONGITUDE);
        latitude = object.optDouble(KEY_LATITUDE);
        extra = object.optString(KEY_EXTRA);
        nbOfViews = object.optInt(KEY_NB_OF_VIEWS, 0);
        nbOfContacts = object.optInt(KEY_NB_OF_CONTACTS);
        nbOfShares = object.optInt(KEY_NB_OF_SHARES);
        status = object.optInt(KEY_STATUS);
        createdAt = object.optString(KEY_CREATED_AT);
        distance = object.optString(KEY_DISTANCE);
        // The subcategory is built only when the nested object exists, so getSubcategory returns
        // null for listings without one.
        if (object.optNestedObject(KEY_SUBCATEGORY) != null) {
            subcategory = new SubCategory(object.optNestedObject(KEY_SUBCATEGORY));
        }

        // allow_chat is read as an integer with 0 as the fallback, and only the value 1 counts as
        // allowed; 0, 2 or any other value leaves chat off.
        allowChat = object.optInt(KEY_ALLOW_CHAT, 0) == 1;
        email = object.optString(KEY_EMAIL);
        phone = object.optString(KEY_PHONE);
        shared = object.optString(KEY_SHARED);
        draft = object.optInt(KEY_DRAFT);
        paid = object.optInt(KEY_PAID);
        paidAt = object.optString(KEY_PAID_AT);
        expiredAt = object.optString(KEY_EXPIRED_AT);
        activatedAt = object.optString(KEY_ACTIVATED_AT);
        reason = object.optString(KEY_REASON);
        idText = object.optString(KEY_ID);
        expired = object.optBoolean(KEY_EXPIRED);

        // Logs the raw created_at string through AppUtils.log on every parse.
        AppUtils.log("created at " + this.createdAt);
        // Each image element is parsed on its own; one that throws JSONException is printed and
        // skipped, so a single bad entry drops neither the listing nor the other images.
        JsonArray imagesArray = object.optNestedArray(KEY_IMAGES);
        if (imagesArray != null && imagesArray.length() > 0) {
            for (int i = 0; i < imagesArray.length(); i++) {
                try {
                    images.add(new ItemImage(imagesArray.getNestedObject(i)));
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }

        // Only the amenity_id of each amenity object is kept, so [{amenity_id: 3}, {amenity_id:
        // 8}] gives [3, 8]; bad elements are skipped as with images.
        JsonArray amenitiesArray = object.optNestedArray(KEY_AMENITIES);
        if (amenitiesArray != null && amenitiesArray.length() > 0) {
            for (int i = 0; i < amenitiesArray.length(); i++) {
                try {
                    JsonObject amenityObject = amenitiesArray.getNestedObject(i);
                    amenities.add(amenityObject.optInt("amenity_id"));
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }
        user = new User(object.optNestedObject(KEY_USER));
        // Only the presence of a non-empty isfavorites array matters; its contents are not read.
        JsonArray favoritesArray = object.optNestedArray(KEY_IS_FAVORITES);
        if (favoritesArray != null && favoritesArray.length() > 0) {
            favorite = true;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getFloorLevel() {
        return floorLevel;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public int getNbOfViews() {
        return nbOfViews;
    }

    public int getNbOfContacts() {
        return nbOfContacts;
    }

    public int getNbOfShares() {
        return nbOfShares;
    }

    public String getRentType() {
        return rentType;
    }

    public String getDetails() {
        return details;
    }

    public String getAddress() {
        return address;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getSizeType() {
        return sizeType;
    }


    public String getSalePriceUsd() {
        return salePriceUsd;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getRentPriceUsd() {
        return rentPriceUsd;
    }

    public String getRentPrice() {
        return rentPrice;
    }

    public String getCurrency() {
        return currency;
    }


    public int getStatus() {
        return status;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Returns the list itself, not a copy, so a caller editing it changes what toJson will write.
     */
    public ArrayList<Integer> getAmenities() {
        return amenities;
    }

    public ArrayList<ItemImage> getImages() {
        return images;
    }

    public User getUser() {
        return user;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isAllowChat() {
        return allowChat;
    }

    public String getPhone() {
        return phone;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setRentPrice(String rentPrice) {
        this.rentPrice = rentPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSize(String size) {
        this.size = size;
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

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setNbOfContacts(int nbOfContacts) {
        this.nbOfContacts = nbOfContacts;
    }

    public void setNbOfShares(int nbOfShares) {
        this.nbOfShares = nbOfShares;
    }

    /**
     * Stores the value lower-cased, so "MONTH" becomes "month"; a null argument throws
     * NullPointerException.
     */
    public void setRentType(String rentType) {
        this.rentType = rentType.toLowerCase();
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Replaces the list reference; toJson later reads image URLs from whatever list is set here.
     */
    public void setImages(ArrayList<ItemImage> images) {
        this.images = images;
    }

    public SubCategory getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(SubCategory subcategory) {
        this.subcategory = subcategory;
    }

    /**
     * Expects amenity ids; toJson writes each one as a string inside its own amenity object.
     */
    public void setAmenities(ArrayList<Integer> amenities) {
        this.amenities = amenities;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAllowChat(boolean allowChat) {
        this.allowChat = allowChat;
    }

    /**
     * Writes the listing's descriptive fields back under the same key names the constructor reads,
     * with images as objects holding image_url and amenities as objects holding amenity_id. It
     * leaves out id, user_id, the counters, status, publishing state and the USD prices, so a
     * parsed listing does not round-trip in full.
     */
    public JsonObject toJson() throws JSONException {
        JsonObject json = new JsonObject();
        json.put(KEY_CATEGORY_ID, categoryId);
        json.put(KEY_SUB_CATEGORY_ID, subCategoryId);
        json.put(KEY_CURRENCY, currency);
        json.put(KEY_RENT_TYPE, rentType);
        json.put(KEY_RENT_PRICE, rentPrice);

        json.put(KEY_SALE_PRICE, salePrice);
        json.put(KEY_SIZE_TYPE, sizeType);
        json.put(KEY_SIZE, size);
        json.put(KEY_DETAILS, details);
        json.put(KEY_NB_BEDROOMS, bedrooms);
        json.put(KEY_NB_BATHROOMS, bathrooms);
        json.put(KEY_FLOOR_LEVEL, floorLevel);
        json.put(KEY_COUNTRY, country);
        json.put(KEY_REGION, region);
        json.put(KEY_ADDRESS, address);
        json.put(KEY_LONGITUDE, longitude);
        json.put(KEY_LATITUDE, latitude);
        JsonArray imagesObjectsArray = new JsonArray();
        // Only the URL of each image is written; its id and item id are dropped.
        for (ItemImage image : images) {
            imagesObjectsArray.put(new JsonObject().put("image_url", image.getImageUrl()));
        }
        JsonArray amenityObjectsArray = new JsonArray();
        // Ids are turned into strings through "" + amenityId, so amenity 12 becomes {"amenity_id":
        // "12"}.
        for (int amenityId : amenities) {
            amenityObjectsArray.put(new JsonObject().put("amenity_id", "" + amenityId));
        }

        json.put(KEY_IMAGES, imagesObjectsArray);
        json.put(KEY_AMENITIES, amenityObjectsArray);
        json.put(KEY_PHONE, phone);
        json.put(KEY_ALLOW_CHAT, allowChat);
        json.put(KEY_EMAIL, email);
        return json;
    }

    /**
     * Lists most fields for logging; id comes from getId, and images, amenities and user print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "HouseItem{" +
                "createdAt='" + createdAt + '\'' +
                ", extra='" + extra + '\'' +
                ", sizeType='" + sizeType + '\'' +
                ", salePriceUsd='" + salePriceUsd + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", rentPriceUsd='" + rentPriceUsd + '\'' +
                ", rentPrice='" + rentPrice + '\'' +
                ", currency='" + currency + '\'' +
                ", id='" + getId() + '\'' +
                ", userId='" + userId + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", subCategoryId='" + subCategoryId + '\'' +
                ", price='" + price + '\'' +
                ", size='" + size + '\'' +
                ", nbBedrooms='" + bedrooms + '\'' +
                ", nbBathrooms='" + bathrooms + '\'' +
                ", floorLevel='" + floorLevel + '\'' +
                ", counrty='" + country + '\'' +
                ", region='" + region + '\'' +
                ", distance='" + distance + '\'' +
                ", nbOfViews='" + nbOfViews + '\'' +
                ", nbOfContacts='" + nbOfContacts + '\'' +
                ", nbOfShares='" + nbOfShares + '\'' +
                ", rentType='" + rentType + '\'' +
                ", details='" + details + '\'' +
                ", address='" + address + '\'' +
                ", status='" + status + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", imagesArrayList=" + images +
                ", amnetiesArrayList=" + amenities +
                ", user=" + user +
                ", shared=" + shared +
                '}';
    }

    public String getShared() {
        return shared;
    }

    /**
     * Draft and paid are kept as the integers read from the record.
     */
    public int getDraft() {
        return draft;
    }

    public int getPaid() {
        return paid;
    }

    public String getActivatedAt() {
        return activatedAt;
    }

    public String getIdText() {
        return idText;
    }

    public boolean isExpired() {
        return expired;
    }
}
