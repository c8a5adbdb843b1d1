package mobi.ixtevan.squaremeter.fragment;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final InboxFragment outer;
    final int position;

    DeleteConfirmListener(InboxFragment outer, int position){
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Yes deletes using the position captured when the dialog was built.
        outer.deleteConversation(position);
    }
}
