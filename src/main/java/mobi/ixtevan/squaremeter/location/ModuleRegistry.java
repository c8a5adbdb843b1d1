package mobi.ixtevan.squaremeter.location;

import java.util.ArrayList;

/**
 * Where modules register, in onModuleInit, their application hooks, the listeners that follow
 * every activity, and their typefaces.
 */
public class ModuleRegistry {
    final ArrayList<ContextHook> hooks = new ArrayList<>();
    final ArrayList<ActivityListener> listeners = new ArrayList<>();
    final ArrayList<TypefaceModule> typefaceModules = new ArrayList<>();

    public void register(ContextHook hook) {
        hooks.add(hook);
    }

    public void register(ActivityListener listener) {
        listeners.add(listener);
    }

    public void register(TypefaceModule module) {
        typefaceModules.add(module);
    }
}
