/*
 * Active only while BaseActivity is resumed; onMaintenanceMode is empty in BaseActivity, so
 * nothing happens unless a subclass overrides it.
 */
package mobi.ixtevan.squaremeter.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the "maintenanceMode" action from BaseActivity to onMaintenanceMode.
 */
class MaintenanceReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    MaintenanceReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onMaintenanceMode(intent);
    }
}
