package mobi.ixtevan.squaremeter.location;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * A feature module. FeatureRegistry creates it through its no-arg constructor, calls onModuleInit
 * once with the arguments it was registered with, and onActivityCreated for every activity created
 * afterwards, where it may register listeners for that activity.
 */
public interface Module {
    void onModuleInit(Bundle arguments, Application application, ModuleRegistry registry);

    void onActivityCreated(ListenerRegistry registry, Activity activity, Bundle savedInstanceState);
}
