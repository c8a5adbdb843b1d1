package mobi.ixtevan.squaremeter.location;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Base of the application class. At start it lets the subclass register its feature modules, then
 * calls the modules' application hooks, then initialize(); it forwards the application's later
 * events to those hooks.
 */
public abstract class AppConfig extends Application {

    /**
     * Debug switch, set by the subclass in registerFeatures.
     */
    public static boolean debug = false;

    public abstract void registerFeatures(FeatureRegistry registry);

    public abstract void initialize();

    @Override
    public void onCreate() {
        super.onCreate();
        registerFeatures(new FeatureRegistry(this));
        for (ContextHook hook : FeatureRegistry.modules.hooks) {
            hook.onApplicationCreated(this);
        }
        initialize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ContextHook hook : FeatureRegistry.modules.hooks) {
            hook.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (ContextHook hook : FeatureRegistry.modules.hooks) {
            hook.onTrimMemory(this, level);
        }
    }

    @Override
    public void onTerminate() {
        for (ContextHook hook : FeatureRegistry.modules.hooks) {
            hook.onApplicationDestroy(this);
        }
        super.onTerminate();
    }
}
