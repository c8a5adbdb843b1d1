/*
 * Abstracts the screen that launches picker intents, supplies a Context and provides the default
 * result handler; the factory always wraps a FragmentActivity in SupportActivityHost.
 */
package mobi.lantemex;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

interface ActivityHost {
    public static class ActivityHostFactory {
        public static ActivityHost create(FragmentActivity activity) {
            return new SupportActivityHost(activity);
        }
    }

    void startActivityForResult(Intent intent, int requestCode);

    Context getContext();

    MediaPicker.ResultHandler getResultHandler();
}
