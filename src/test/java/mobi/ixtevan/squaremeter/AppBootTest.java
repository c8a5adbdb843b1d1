/*
 * Robolectric tests of the application the manifest names. They check that it boots with each of
 * seven feature modules findable in FeatureRegistry, that ProcessLifecycleOwner events drive its
 * background flag, and that the loader overlay module serves an activity reported through
 * FeatureRegistry.LifecycleHooks. The loader tests report creation before calling showLoading and
 * destruction at the end, the order the hooks require for the module's per-activity state.
 */
package mobi.ixtevan.squaremeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.os.Handler;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.ixtevan.squaremeter.browse.Browse;
import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.feature.loading.LoadingModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;

/** The application the manifest names boots with every feature module, and activities reach them. */
@RunWith(RobolectricTestRunner.class)
public class AppBootTest {

    @Test
    public void bootsWithEveryModuleAndServesActivities() {
        // The manifest's own application class must be the one instantiated, not a plain
        // Application.
        assertEquals("mobi.ixtevan.squaremeter.App", RuntimeEnvironment.getApplication().getClass().getName());
        int[] features = {R.id.feature_googleanalytics, R.id.feature_imageloading, R.id.feature_multilanguage,
                R.id.feature_push, R.id.feature_overlay_loader, R.id.feature_overlay_retry, R.id.feature_fonts};
        // Each of the seven feature ids must map to a registered module.
        for (int id : features) {
            assertNotNull(FeatureRegistry.get(id));
        }
        // A plain view id, not a feature, yields null rather than a module.
        assertNull(FeatureRegistry.get(R.id.textView1));
        // The language module starts in English.
        assertEquals("en", FeatureRegistry.<LanguageModule>get(R.id.feature_multilanguage).getCurrentLanguage());
        assertNotNull(Analytics.getInstance());

        // An activity reported through the lifecycle hooks gets the loader overlay.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Creation must be reported first; the loader keeps its state per activity, keyed by the
        // activity.
        FeatureRegistry.LifecycleHooks.onActivityCreated(activity, null);
        LoadingModule loader = FeatureRegistry.get(R.id.feature_overlay_loader);
        loader.showLoading(activity);
        assertEquals(View.VISIBLE, loader.getLoadingView(activity).getVisibility());
        loader.hideLoading(activity);
        assertEquals(View.GONE, loader.getLoadingView(activity).getVisibility());
        FeatureRegistry.LifecycleHooks.onActivityDestroyed(activity);
    }

    /** A dialog or split screen pauses the whole app and it resumes without a stop: it is in use, not in background. */
    @Test
    public void appPausedAndResumedIsInForeground() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The cast lets the test push process lifecycle events itself.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // A pause then a resume with no stop between; only ON_STOP, below, may set the background
        // flag.
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        assertFalse(app.isInBackground());
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertTrue(app.isInBackground());
    }

    /** An activity destroyed while its loader animates leaves no frame queued. */
    @Test
    public void destroyedActivityLeavesNoLoaderFrameQueued() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        FeatureRegistry.LifecycleHooks.onActivityCreated(activity, null);
        LoadingModule loader = FeatureRegistry.get(R.id.feature_overlay_loader);
        loader.showLoading(activity);
        // Reads private fields by name: the activity's entry in the loader's states map, and that
        // entry's animRunnable, the frame the handler has queued while the loader animates.
        // Renaming either field breaks this test.
        Runnable frame = Browse.field(((Map<?, ?>) Browse.field(loader, "states")).get(activity), "animRunnable");
        Handler handler = Browse.field(loader, "handler");
        // Showing the loader queues its frame on the handler.
        assertTrue(handler.hasCallbacks(frame));
        FeatureRegistry.LifecycleHooks.onActivityDestroyed(activity);
        // The destroyed hook must remove the queued frame.
        assertFalse(handler.hasCallbacks(frame));
    }
}
