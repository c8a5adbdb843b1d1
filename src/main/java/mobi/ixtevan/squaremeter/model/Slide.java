/*
 * Holds one slide record parsed from JSON: image links, texts, flags and an optional nested banner
 * object. Every field is private and set once in the constructor, with no setters to change it
 * afterwards. The banner image link is copied straight out of the nested object, and the same
 * object is also wrapped in a Banner.
 */
package mobi.ixtevan.squaremeter.model;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

public class Slide extends JsonRecord {

    private int countryId;

    private String imageThumbnail;

    private String imageMain;

    private int order;

    private int active;

    private int approved;

    private String date;

    private String title;

    private String descriptionShort;

    private String description;

    private boolean isBanner;

    private String imageBanner;

    private Banner banner;


    /**
     * @param json Json object, representation of current record.
     */
    public Slide(JsonObject json) {
        super(json);

        countryId = json.optInt("country_id");
        imageThumbnail = json.optString("image_thumbnail");
        imageMain = json.optString("image_main");
        order = json.optInt("order");
        active = json.optInt("active");
        approved = json.optInt("approved");
        date = json.optString("date");
        title = json.optString("title");
        descriptionShort = json.optString("description_short");
        description = json.optString("description");
        isBanner = json.optBoolean("is_banner");

        // Without a nested "banner" object, imageBanner stays null; with one, its "image_banner"
        // value is copied here.
        if (json.optNestedObject("banner") != null) {
            imageBanner = json.optNestedObject("banner").optString("image_banner");
        }

        // A Banner is built even when the nested object is absent, so getBanner never returns
        // null.
        banner = new Banner(json.optNestedObject("banner"));
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public Banner getBanner() {
        return banner;
    }

    public String getImageMain() {
        return imageMain;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionShort() {
        return descriptionShort;
    }

    public String getDescription() {
        return description;
    }

    public String getImageBanner() {
        return imageBanner;
    }
}
