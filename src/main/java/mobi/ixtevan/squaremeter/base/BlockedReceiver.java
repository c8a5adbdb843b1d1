/*
 * Active only while BaseActivity is resumed; the default onBlocked ends in logoutUser, which
 * restarts the screen after Session logout.
 */
package mobi.ixtevan.squaremeter.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the "blocked" action from BaseActivity to onBlocked.
 */
class BlockedReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BlockedReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onBlocked(intent);
    }
}
