package mobi.ixtevan.squaremeter.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives an activity's lifecycle: per activity when registered with a ListenerRegistry, or for
 * every activity when registered with the ModuleRegistry.
 */
public interface ActivityListener {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
