/*
 * Click handler made for each inbox row when it is bound. It keeps the adapter only for its
 * context and keeps the Conversation that was bound at that moment. The activity is started from
 * the adapter's context.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.activity.ChatHistoryActivity;
import mobi.ixtevan.squaremeter.model.Conversation;

/**
 * Opens the chat history with the conversation's property, chat room id and owner.
 */
class InboxClickListener implements View.OnClickListener {
    final InboxAdapter adapter;
    final Conversation item;

    InboxClickListener(InboxAdapter adapter, Conversation item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ChatHistoryActivity.class);

        // The extras use these literal keys, so the chat screen must read them with the same
        // strings.
        intent.putExtra("extra_chat_details_property", item.getItem());
        intent.putExtra("extra_chat_details_room_id", item.getChatRoomId());
        intent.putExtra("extra_chat_details_owner", item.getOwner());

        adapter.context.startActivity(intent);
    }
}
