/*
 * Adapts a FragmentActivity to ActivityHost: it launches intents through the activity and returns
 * the activity itself as Context and as result handler.
 */
package mobi.lantemex;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

class SupportActivityHost implements ActivityHost {
    private final FragmentActivity activity;

    SupportActivityHost(FragmentActivity activity) {
        this.activity = activity;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public Context getContext() {
        return activity;
    }

    /**
     * Casting means the activity must implement ResultHandler, or a ClassCastException is thrown
     * when a picker is built without its own handler.
     */
    public MediaPicker.ResultHandler getResultHandler() {
        return (MediaPicker.ResultHandler) activity;
    }
}
