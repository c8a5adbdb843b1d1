/*
 * Clears focus from KeyboardAwareScroller's focused view when message 0 arrives, running on the
 * handler's thread. PositionWatcher sends that message at the end of each cycle.
 */
package mobi.ixtevan.squaremeter.location;

import android.os.Handler;
import android.os.Message;

class FocusClearHandler extends Handler {
    final KeyboardAwareScroller owner;

    FocusClearHandler(KeyboardAwareScroller owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (owner.focusedView != null) {
                    owner.focusedView.clearFocus();
                    // Setting the field to null makes a repeated message do nothing.
                    owner.focusedView = null;
                }
                break;
        }
    }
}
