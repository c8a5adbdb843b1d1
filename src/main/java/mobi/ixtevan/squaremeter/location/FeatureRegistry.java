/*
 * Keeps the feature modules in a static, insertion-ordered map by id, along with a ModuleRegistry
 * of application-wide hooks and listeners and one ListenerRegistry per activity. Building an
 * instance wipes all three stores. register then creates a module, lets it add to the
 * ModuleRegistry and files it under its id. LifecycleHooks sends each activity call to that
 * activity's own listeners, then the global ones; per-activity listeners exist only between
 * onActivityCreated and onActivityDestroyed.
 */
package mobi.ixtevan.squaremeter.location;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds the feature modules by id. AppConfig passes an instance to registerFeatures, where each
 * register call creates a module and initializes it; the base activity reports every lifecycle
 * call through LifecycleHooks.
 */
public class FeatureRegistry {
    /**
     * Insertion order decides the order in which modules get onActivityCreated. Registering an id
     * again replaces its module but keeps the old position.
     */
    private static final LinkedHashMap<Integer, Module> features = new LinkedHashMap<>();
    /**
     * Not final, because the constructor replaces it; AppConfig reads its hooks directly.
     */
    static ModuleRegistry modules = new ModuleRegistry();
    /**
     * Keyed by activity instance. An entry is removed only in onActivityDestroyed, so until then
     * the map keeps the activity reachable.
     */
    private static final HashMap<Activity, ListenerRegistry> activities = new HashMap<>();

    private final Application application;

    /**
     * A new registry starts empty: the application creates one each time it starts.
     */
    FeatureRegistry(Application application) {
        this.application = application;
        // Clearing static state means modules registered through an earlier instance are
        // forgotten.
        features.clear();
        modules = new ModuleRegistry();
        activities.clear();
    }

    public void register(int id, Class<?> moduleClass, Bundle arguments) {
        Module module;
        try {
            // The module class needs an accessible no-argument constructor. Any failure becomes an
            // unchecked RuntimeException, which aborts the registration in progress.
            module = (Module) moduleClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Init runs before the put, so a module that throws here is never stored, and get(id)
        // returns null during its own init.
        module.onModuleInit(arguments, application, modules);
        features.put(id, module);
    }

    /**
     * Returns the module registered under id, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(int id) {
        // The cast is unchecked; a wrong T only fails at the caller's assignment.
        return (T) features.get(id);
    }

    public static Object getFeature(int id) {
        return features.get(id);
    }

    /**
     * The activity's own listeners, then those that follow every activity.
     */
    private static ArrayList<ActivityListener> listenersOf(Activity activity) {
        ArrayList<ActivityListener> result = new ArrayList<>();
        ListenerRegistry registry = activities.get(activity);
        if (registry != null) {
            result.addAll(registry.listeners);
        }
        // Global listeners come after the activity's own, so they see each call last.
        result.addAll(modules.listeners);
        return result;
    }

    public static final class LifecycleHooks {

        /**
         * Each module registers its listeners for the activity, then all of them get the call.
         */
        public static void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ListenerRegistry registry = new ListenerRegistry();
            // A fresh registry replaces any earlier one for the same activity instance.
            activities.put(activity, registry);
            for (Module module : features.values()) {
                module.onActivityCreated(registry, activity, savedInstanceState);
            }
            // Built after the module loop, so the list includes what the modules just registered.
            for (ActivityListener listener : listenersOf(activity)) {
                listener.onActivityCreated(activity, savedInstanceState);
            }
        }

        public static void onActivityStarted(Activity activity) {
            for (ActivityListener listener : listenersOf(activity)) {
                listener.onActivityStarted(activity);
            }
        }

        public static void onActivityResumed(Activity activity) {
            for (ActivityListener listener : listenersOf(activity)) {
                listener.onActivityResumed(activity);
            }
        }

        public static void onActivityPaused(Activity activity) {
            for (ActivityListener listener : listenersOf(activity)) {
                listener.onActivityPaused(activity);
            }
        }

        public static void onActivityStopped(Activity activity) {
            for (ActivityListener listener : listenersOf(activity)) {
                listener.onActivityStopped(activity);
            }
        }

        /**
         * The activity's listeners are dropped after this call.
         */
        public static void onActivityDestroyed(Activity activity) {
            for (ActivityListener listener : listenersOf(activity)) {
                listener.onActivityDestroyed(activity);
            }
            // Removed after the loop, so the activity's own listeners still get the destroy call.
            activities.remove(activity);
        }

        public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            for (ActivityListener listener : listenersOf(activity)) {
                listener.onActivityResult(activity, requestCode, resultCode, data);
            }
        }

        public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                      int[] grantResults) {
            for (ActivityListener listener : listenersOf(activity)) {
                // Listeners get no activity argument here, only the permission result.
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
