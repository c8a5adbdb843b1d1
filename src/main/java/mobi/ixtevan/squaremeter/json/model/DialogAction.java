/*
 * Holds the fields of a server dialog action, with each string "" when its key is missing.
 */
package mobi.ixtevan.squaremeter.json.model;

import mobi.ixtevan.squaremeter.json.JsonObject;

public class DialogAction {
    public boolean back;
    public String type;
    public String title;
    public String message;
    public String ok;

    public DialogAction(JsonObject dialogAction) {
        // back is true only when "back" reads as the integer 1; a missing key gives false.
        this.back = (dialogAction.optInt("back", 0) == 1);
        this.type = dialogAction.optString("type");
        this.title = dialogAction.optString("title");
        this.message = dialogAction.optString("message");
        this.ok = dialogAction.optString("ok");
    }
}
