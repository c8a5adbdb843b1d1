package mobi.ixtevan.squaremeter.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.ixtevan.squaremeter.activity.PushDialog;
import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.feature.push.PushRegistrar;

/**
 * Receives what the push service delivers: the device's push token, which it saves for the push
 * module before registering again, and the pushes, each opening PushDialog with its "message" and
 * "propID".
 */
public class PushHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            // An answer without a token (an error) leaves the device unregistered.
            String token = intent.getStringExtra("registration_id");
            if (token != null) {
                Analytics.getPreferences(PushRegistrar.class).edit().putString("token", token).apply();
                PushRegistrar.register(context);
            }
            return;
        }
        Intent dialog = new Intent(context, PushDialog.class);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("message", intent.getStringExtra("message"));
        // Push data arrive as strings; PushDialog reads the property id as an int.
        String propId = intent.getStringExtra("propID");
        if (propId != null) {
            dialog.putExtra("propID", Integer.parseInt(propId));
        }
        context.startActivity(dialog);
    }
}
