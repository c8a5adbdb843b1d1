/*
 * Handles the reply to sending a chat message. On a result the returned messages are merged into
 * the list; on both paths pendingMessage is removed from the list, the send button is re-enabled
 * with its sent image, the list is refreshed and the next 30-second poll is queued.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.ChatMessage;
import mobi.ixtevan.squaremeter.response.ItemListResponse;

class ChatHistorySendCallback extends BaseCallback {
    final ChatHistoryActivity activity;

    ChatHistorySendCallback(ChatHistoryActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        ItemListResponse listResponse = (ItemListResponse) response;
        ArrayList<ChatMessage> itemList = listResponse.getItems();
        // A null or empty list is replaced by the returned list rather than appended to.
        if (this.activity.messages != null && this.activity.messages.size() > 0) {
            this.activity.messages.addAll(itemList);
        } else {
            this.activity.messages = itemList;
        }
        // remove(Object) removes the first equal element; if pendingMessage is not in the list,
        // nothing changes.
        this.activity.messages.remove(this.activity.pendingMessage);
        this.activity.sendButton.setEnabled(true);
        this.activity.sendButton.setImageResource(R.drawable.sent_button);
        this.activity.updateList(0, true);
        this.activity.handler.postDelayed(this.activity.refreshRunnable,
                30000L);
    }

    @Override
    public void onComplete() {
        this.activity.messages.remove(this.activity.pendingMessage);
        this.activity.sendButton.setEnabled(true);
        this.activity.sendButton.setImageResource(R.drawable.sent_button);
        this.activity.updateList(0, true);
        this.activity.handler.postDelayed(this.activity.refreshRunnable,
                30000L);
    }
}
