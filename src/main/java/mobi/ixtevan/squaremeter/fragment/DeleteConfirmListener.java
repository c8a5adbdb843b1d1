package mobi.ixtevan.squaremeter.fragment;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final InboxFragment outer;
    final int roomId;

    DeleteConfirmListener(InboxFragment outer, int roomId){
        this.outer = outer;
        this.roomId = roomId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Yes deletes using the roomId captured when the dialog was built.
        outer.deleteConversation(roomId);
    }
}
