package mobi.ixtevan.squaremeter.location;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Application-wide hook, registered by a module through ModuleRegistry. AppConfig forwards the
 * application's own events to it.
 */
public interface ContextHook {
    void onApplicationCreated(Application application);

    void onConfigurationChanged(Application application, Configuration configuration);

    void onTrimMemory(Application application, int level);

    void onApplicationDestroy(Application application);
}
