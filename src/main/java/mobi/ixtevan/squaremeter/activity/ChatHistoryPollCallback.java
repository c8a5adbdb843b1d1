/*
 * Merges newly polled chat messages into the chat history screen and keeps polling going. New
 * messages are appended to a non-empty list or become the list, the view is updated, and
 * refreshRunnable is queued again 30 seconds later.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.ItemsResponse;

class ChatHistoryPollCallback extends BaseCallback {
    final ChatHistoryPollRunnable runnable;

    ChatHistoryPollCallback(ChatHistoryPollRunnable runnable, Activity activity) {
        super(activity);
        this.runnable = runnable;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        ItemsResponse messagesResponse = (ItemsResponse) response;
        // A null item list leaves messages untouched. The next poll is posted either way; onComplete
        // posts it when the request fails.
        if (messagesResponse.getItems() != null) {
            // A null or empty list is replaced instead of appended to, so messages becomes the
            // response's own list.
            if (this.runnable.activity.messages != null && this.runnable.activity.
                    messages.size() > 0) {
                this.runnable.activity.messages.addAll(messagesResponse.getItems());
            } else {
                this.runnable.activity.messages = messagesResponse.getItems();
            }
            this.runnable.activity.updateList(0, true);
        }
        this.runnable.activity.handler.postDelayed(this.runnable.activity.refreshRunnable,
                30000L);
    }

    @Override
    public void onComplete() {
        this.runnable.activity.handler.postDelayed(this.runnable.activity.refreshRunnable,
                30000L);
    }
}
