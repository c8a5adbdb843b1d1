/*
 * Receives the chat room lists for the chat screen: received and sent rooms are stored on the
 * activity, shown either by building the tabs or by updating the two fragments, and the next
 * refresh is queued 30 seconds later whether or not a result came.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.ChatRoomsResponse;

class ChatLoadCallback extends BaseCallback {
    final ChatLoadRunnable runnable;

    ChatLoadCallback(ChatLoadRunnable runnable, Activity activity) {
        super(activity);
        this.runnable = runnable;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        ChatRoomsResponse chatRoomsResponse = (ChatRoomsResponse) response;
        runnable.activity.receivedList = chatRoomsResponse.getReceivedChatRooms();
        runnable.activity.sentList = chatRoomsResponse.getSentChatRooms();
        // Without a pager adapter, the fragments are not updated and showTabs runs instead.
        if (runnable.activity.pagerAdapter == null) {
            runnable.activity.showTabs();
        } else {
            // Each fragment gets the list just stored, so the activity fields and the fragments
            // hold the same lists.
            runnable.activity.receivedFragment.setConversations(
                    runnable.activity.receivedList);
            runnable.activity.sentFragment.setConversations(
                    runnable.activity.sentList);
        }
        runnable.activity.handler.postDelayed(runnable.activity.refreshRunnable,
                30000L);
    }

    @Override
    public void onComplete() {
        runnable.activity.handler.postDelayed(runnable.activity.refreshRunnable,
                30000L);
    }
}
