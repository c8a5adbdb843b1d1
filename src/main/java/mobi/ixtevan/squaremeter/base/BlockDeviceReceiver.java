/*
 * Registered by BaseActivity only between onResume and onPause; the default onBlockDevice logs the
 * user out through logoutUser, and subclasses can override it.
 */
package mobi.ixtevan.squaremeter.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the "blockDevice" action from BaseActivity to onBlockDevice.
 */
class BlockDeviceReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BlockDeviceReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onBlockDevice(intent);
    }
}
