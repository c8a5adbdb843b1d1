/*
 * Opens the chat history screen once the server returns a chat room for the item being viewed. The
 * room's item, id and owner are copied into the launching intent.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.Conversation;
import mobi.ixtevan.squaremeter.response.ChatRoomResponse;

class ChatOpenCallback extends BaseCallback {

    final ItemDetailsActivity activity;

    ChatOpenCallback(ItemDetailsActivity itemDetailsActivity, Activity host) {
        super(host);
        this.activity = itemDetailsActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        // The response wraps one Conversation, and its three parts become separate intent extras
        // under fixed string keys, so the receiving screen must use exactly the same keys.
        Conversation conversation = ((ChatRoomResponse) result).getChatRoom();
        // The details activity, not the host given to super, serves as the intent's context and
        // starts the new screen.
        Intent intent = new Intent(activity, ChatHistoryActivity.class);
        intent.putExtra("extra_chat_details_property", conversation.getItem());
        intent.putExtra("extra_chat_details_room_id", conversation.getChatRoomId());
        intent.putExtra("extra_chat_details_owner", conversation.getOwner());
        activity.startActivity(intent);
    }

    @Override
    public void onComplete() {
    }

}
