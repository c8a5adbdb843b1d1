package mobi.ixtevan.squaremeter.location;

import java.util.ArrayList;

/**
 * The listeners of one activity, registered by the modules when the activity is created and
 * dropped when it is destroyed.
 */
public class ListenerRegistry {
    final ArrayList<ActivityListener> listeners = new ArrayList<>();

    public void register(ActivityListener listener) {
        listeners.add(listener);
    }
}
