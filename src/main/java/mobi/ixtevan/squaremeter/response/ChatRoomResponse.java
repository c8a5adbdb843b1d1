/*
 * Wraps the "chat_room" object of a reply in a single Conversation after the inherited payload
 * handling has run.
 */
package mobi.ixtevan.squaremeter.response;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.Conversation;

/**
 * Container for the chat room response.
 */
public class ChatRoomResponse extends PagedResult {
    private Conversation chatRoom;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            // Built whenever the reply object exists, even if "chat_room" is absent; Conversation
            // then receives whatever optNestedObject returns.
            chatRoom = new Conversation(response.optNestedObject("chat_room"));
        }
    }

    public Conversation getChatRoom() {
        return chatRoom;
    }
}
