/*
 * Keeps an object's id and its JSON text in a serializable form.
 */
package mobi.ixtevan.squaremeter.json;

import java.io.Serializable;

public class JsonRecord implements Serializable {
    protected int id;
    protected String json;

    public JsonRecord(JsonObject jsonObject) {
        if (jsonObject != null) {
            // id is 0 when "id" is missing or not numeric; a null object leaves id 0 and json
            // null.
            id = jsonObject.optInt("id");
            json = jsonObject.toString();
        }
    }

    public int getId() {
        return id;
    }
}
