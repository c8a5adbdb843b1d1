/*
 * Polls for chat messages newer than the last one held: it sends the id of the final message in
 * messages, or -1 when none are held, and routes the reply to ChatHistoryPollCallback, which
 * queues the next run.
 */
package mobi.ixtevan.squaremeter.activity;

import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.network.ApiRequest;

class ChatHistoryPollRunnable implements Runnable {
    final ChatHistoryActivity activity;

    ChatHistoryPollRunnable(ChatHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int lastMessageId = -1;
        if (this.activity.messages != null && this.activity.messages.size() > 0) {
            lastMessageId = this.activity.messages.get(this.activity.messages.size() - 1).getId();
        }
        ApiRequest request = ApiRequests.getLatestMessages(this.activity,
                this.activity.itemId, lastMessageId);
        request.setCallback(new ChatHistoryPollCallback(this, this.activity));
        // Once a chat adapter exists the request's loader is suppressed, so only a poll made
        // before the list exists shows it.
        if (this.activity.chatAdapter != null) {
            request.setLoaderSuppressed(true);
        }
        request.start();
    }
}
