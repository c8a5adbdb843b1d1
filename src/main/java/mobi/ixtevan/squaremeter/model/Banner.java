/*
 * Builds a banner from a JSON record: the news id, three image URLs read with an empty-string
 * fallback, a link URL and a display duration read with 5 passed as its fallback. It then exposes
 * the id, the link and the duration.
 */
package mobi.ixtevan.squaremeter.model;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

public class Banner extends JsonRecord {
    private int newsId;
    private String imageUrl;
    private String imageUrlAr;
    private String imageUrlKu;
    private String url;
    private int duration;

    public Banner(JsonObject json) {
        super(json);
        newsId = json.optInt("news_id");
        imageUrl = json.optString("image_banner", "");
        imageUrlAr = json.optString("image_banner_ar", "");
        imageUrlKu = json.optString("image_banner_ku", "");
        url = json.optString("url");
        duration = json.optInt("duration", 5);
    }


    /**
     * Reports the news_id value as this record's id in place of the inherited one, so code asking
     * this JsonRecord for its id gets the linked news id.
     */
    @Override
    public int getId() {
        return newsId;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "Banners{" +
                "id=" + newsId +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageUrlAr='" + imageUrlAr + '\'' +
                ", imageUrlKu='" + imageUrlKu + '\'' +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                '}';
    }
}
