/*
 * Active only while BaseActivity is resumed; the default onLogout ends in logoutUser, which
 * restarts the screen after Session logout.
 */
package mobi.ixtevan.squaremeter.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the "logout" action from BaseActivity to onLogout.
 */
class LogoutReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    LogoutReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onLogout(intent);
    }
}
