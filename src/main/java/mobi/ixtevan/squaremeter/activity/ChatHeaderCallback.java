/*
 * Handles the chat-room response on the chat history screen: the room's item, id and owner are
 * copied into the activity, history loading starts, and only then is the send button wired to
 * sendMessage through ChatHeaderClickListener.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.Conversation;
import mobi.ixtevan.squaremeter.response.ChatRoomResponse;

class ChatHeaderCallback extends BaseCallback {
    final ChatHistoryActivity activity;

    ChatHeaderCallback(ChatHistoryActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        ChatRoomResponse chatResponse = (ChatRoomResponse) response;
        Conversation conversation = chatResponse.getChatRoom();
        this.activity.chatItem = conversation.getItem();
        this.activity.itemId = conversation.getChatRoomId();
        this.activity.owner = conversation.getOwner();
        this.activity.loadHistory();
        // The listener is attached after the room fields are filled, so a send started from this
        // listener sees the loaded room.
        this.activity.sendButton.setOnClickListener(new ChatHeaderClickListener(this));
    }

    @Override
    public void onComplete() {

    }
}
