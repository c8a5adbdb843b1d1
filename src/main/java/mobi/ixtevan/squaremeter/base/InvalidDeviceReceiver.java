/*
 * Active only while BaseActivity is resumed; the default onInvalidDevice ends in logoutUser, which
 * restarts the screen after Session logout.
 */
package mobi.ixtevan.squaremeter.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the "invalidDevice" action from BaseActivity to onInvalidDevice.
 */
class InvalidDeviceReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    InvalidDeviceReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onInvalidDevice(intent);
    }
}
