/*
 * Receives the answer to a chat-room delete request sent from InboxFragment. On success it drops
 * the matching conversation from the fragment's list, then pushes that list back to the adapter.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;

class DeleteCallback extends BaseCallback{
    final InboxFragment outer;
    final int roomId;

    DeleteCallback(InboxFragment outer, Activity activity, int roomId){
        super(activity);
        this.outer = outer;
        this.roomId = roomId;
    }

    @Override
    public void onResult(Object result, boolean fromCache) {
        // Finds the first conversation whose item id equals roomId. When none matches, the list
        // and adapter stay unchanged.
        int ind = -1;
        // The match uses getChatRoomId, and only the first match is removed. The result object
        // itself is never read.
        for (int i = 0; i < outer.conversations.size(); i++) {
            if (outer.conversations.get(i).getChatRoomId() == roomId) {
                ind = i;
                break;
            }
        }
        if (ind != -1) {
            outer.conversations.remove(ind);
            // setConversations does nothing while the adapter is null, but the entry is still gone
            // from conversations.
            outer.setConversations(outer.conversations);
        }
    }

    @Override
    public void onComplete() {

    }
}
