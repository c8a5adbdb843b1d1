/*
 * Requests the chat room lists for the chat screen and hands the reply to ChatLoadCallback, which
 * posts the activity's refreshRunnable again.
 */
package mobi.ixtevan.squaremeter.activity;

import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.network.ApiRequest;

class ChatLoadRunnable implements Runnable {
    final ChatActivity activity;

    ChatLoadRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiRequest request = ApiRequests.getChatRooms(activity);
        request.setCallback(new ChatLoadCallback(this, activity));
        // If either list was loaded before, the request runs without its loader.
        if (activity.receivedList != null || activity.sentList != null) {
            request.setLoaderSuppressed(true);
        }
        request.start();
    }
}
