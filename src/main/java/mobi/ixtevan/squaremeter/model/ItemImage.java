/*
 * Holds one listing image, either parsed from JSON with its own id, item id and URL or created
 * from a URL alone, and reports the image id as its record id.
 */
package mobi.ixtevan.squaremeter.model;

import java.io.Serializable;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

public class ItemImage extends JsonRecord implements Serializable {

    private String imageUrl;
    private int itemId;
    private int imageId;

    public ItemImage(JsonObject json) {
        super(json);
        imageId = json.optInt("id");
        itemId = json.optInt("item_id");
        imageUrl = json.optString("image_url");
    }

    /**
     * Sets only the URL; imageId and itemId stay 0, so getId returns 0 for an image made this way.
     */
    public ItemImage(String imageUrl) {
        super(null);
        this.imageUrl = imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int getId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "Images{" +
                "id=" + imageId +
                ", itemId=" + itemId +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }

}
