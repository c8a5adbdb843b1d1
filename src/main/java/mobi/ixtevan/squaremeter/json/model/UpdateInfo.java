/*
 * Holds the update prompt fields, with each string "" rather than null when its key is missing.
 */
package mobi.ixtevan.squaremeter.json.model;

import mobi.ixtevan.squaremeter.json.JsonObject;

public class UpdateInfo {
    public String cancel;
    public String type;
    public String title;
    public String message;
    public String ok;
    public String url;

    public UpdateInfo(JsonObject updateInfo) {
        this.type = updateInfo.optString("type");
        this.title = updateInfo.optString("title");
        this.message = updateInfo.optString("message");
        this.ok = updateInfo.optString("ok");
        this.cancel = updateInfo.optString("cancel");
        // An empty url makes ActionClickListener open the store page instead.
        this.url = updateInfo.optString("url");
    }
}
