/*
 * Converts a reply's "messages" array into PushNotification objects, keeping array order. The list
 * is sized to the array and built only when the array has at least one entry; otherwise
 * getMessages returns null.
 */
package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.PushNotification;

/**
 * Container for the messages response.
 */
public class MessagesResponse extends PagedResult {
    private ArrayList<PushNotification> messages;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonArray jsonItems = response.optNestedArray("messages");
            if (jsonItems != null && jsonItems.length() > 0) {
                messages = new ArrayList<PushNotification>(jsonItems.length());
                for (int n = 0; n < jsonItems.length(); n++) {
                    // Index n of the list matches index n of the array, since entries are added
                    // from 0 upward.
                    messages.add(new PushNotification(jsonItems.getNestedObject(n)));
                }
            }
        }
    }

    public ArrayList<PushNotification> getMessages() {
        return messages;
    }
}
