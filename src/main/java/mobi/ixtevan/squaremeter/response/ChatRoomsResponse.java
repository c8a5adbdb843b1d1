/*
 * Splits a reply's chat rooms into two Conversation lists, one from "received_chat_rooms" and one
 * from "sent_chat_rooms", each kept in array order. The two arrays are read independently, and a
 * list stays null when its array is missing or empty, so callers must check each getter's result
 * for null.
 */
package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.Conversation;

/**
 * Container for the chat rooms response.
 */
public class ChatRoomsResponse extends PagedResult {
    /**
     * Both stay null until onPayload meets a non-empty array under the matching key.
     */
    ArrayList<Conversation> receivedChatRooms, sentChatRooms;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonArray receivedRooms = response.optNestedArray("received_chat_rooms");
            if (receivedRooms != null && receivedRooms.length() > 0) {
                receivedChatRooms = new ArrayList<Conversation>();
                for (int n = 0; n < receivedRooms.length(); n++) {
                    receivedChatRooms.add(new Conversation(receivedRooms.getNestedObject(n)));
                }
            }
            JsonArray sentRooms = response.optNestedArray("sent_chat_rooms");
            if (sentRooms != null && sentRooms.length() > 0) {
                sentChatRooms = new ArrayList<Conversation>();
                for (int n = 0; n < sentRooms.length(); n++) {
                    sentChatRooms.add(new Conversation(sentRooms.getNestedObject(n)));
                }
            }
        }
    }

    public ArrayList<Conversation> getReceivedChatRooms() {
        return receivedChatRooms;
    }

    public ArrayList<Conversation> getSentChatRooms() {
        return sentChatRooms;
    }
}
