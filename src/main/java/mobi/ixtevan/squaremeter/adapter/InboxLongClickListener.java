/*
 * Long-press handler made for each inbox row when it is bound. It reports the bound conversation's
 * room id to the adapter's host listener.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.view.View;

import mobi.ixtevan.squaremeter.model.Conversation;

class InboxLongClickListener implements View.OnLongClickListener {
    final InboxAdapter adapter;
    final Conversation item;

    InboxLongClickListener(InboxAdapter adapter, Conversation item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // The adapter's listener must be non-null here.
        adapter.listener.onItemLongPress(item.getChatRoomId());
        // Returning false marks the long press as unhandled, so the view can still deliver its
        // click on release.
        return false;
    }
}
