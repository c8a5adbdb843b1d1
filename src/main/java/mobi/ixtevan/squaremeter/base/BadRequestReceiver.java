/*
 * Passes each badRequest local broadcast received while BaseActivity is resumed to its
 * onBadRequest, which does nothing unless a subclass overrides it.
 */
package mobi.ixtevan.squaremeter.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BadRequestReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BadRequestReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onBadRequest(intent);
    }
}
