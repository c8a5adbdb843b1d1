/*
 * Applies a page of chat messages to the chat history screen. A page of -1 replaces the list with
 * the response, and any other page puts the older messages in front. It then records whether more
 * pages remain, refreshes the list at a position and queues the 30-second poll.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.ItemsResponse;

class ChatHistoryLoadCallback extends BaseCallback {
    final ChatHistoryActivity activity;
    /**
     * -1 means the first load; any other value is treated as an older page.
     */
    final int page;

    ChatHistoryLoadCallback(ChatHistoryActivity activity, Activity host,
                            int page) {
        super(host);
        this.activity = activity;
        this.page = page;
    }
    @Override
    public void onResult(Object response, boolean fromCache) {
        ItemsResponse messagesResponse = (ItemsResponse) response;
        int position;
        if (this.page == -1) {
            this.activity.messages = messagesResponse.getItems();
            position = 0;
        } else {
            ArrayList messageList = messagesResponse.getItems();
            // Example: 20 older messages are inserted, so position is 20, the index where the
            // previously first message now sits.
            position = messageList.size();
            // older messages go in front of the current ones, keeping their order
            for (int i = messageList.size() - 1; i >= 0; i--) {
                ((ArrayList) this.activity.messages).add(0, messageList.get(i));
            }
        }
        this.activity.pendingRefresh = messagesResponse.hasMore();
        this.activity.updateList(position, false);
        // Replaces the poll onResume queued, so only one poll is queued at a time.
        this.activity.handler.removeCallbacks(this.activity.refreshRunnable);
        this.activity.handler.postDelayed(this.activity.refreshRunnable,
                30000L);
    }

    @Override
    public void onComplete() {

    }
}
