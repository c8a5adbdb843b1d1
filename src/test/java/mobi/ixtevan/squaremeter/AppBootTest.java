package mobi.ixtevan.squaremeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.feature.loading.LoadingModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;

/** The application the manifest names boots with every feature module, and activities reach them. */
@RunWith(RobolectricTestRunner.class)
public class AppBootTest {

    @Test
    public void bootsWithEveryModuleAndServesActivities() {
        assertEquals("mobi.ixtevan.squaremeter.App", RuntimeEnvironment.getApplication().getClass().getName());
        int[] features = {R.id.feature_googleanalytics, R.id.feature_imageloading, R.id.feature_multilanguage,
                R.id.feature_push, R.id.feature_overlay_loader, R.id.feature_overlay_retry, R.id.feature_fonts};
        for (int id : features) {
            assertNotNull(FeatureRegistry.get(id));
        }
        assertNull(FeatureRegistry.get(R.id.textView1));
        assertEquals("en", FeatureRegistry.<LanguageModule>get(R.id.feature_multilanguage).getCurrentLanguage());
        assertNotNull(Analytics.getInstance());

        // An activity reported through the lifecycle hooks gets the loader overlay.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        FeatureRegistry.LifecycleHooks.onActivityCreated(activity, null);
        LoadingModule loader = FeatureRegistry.get(R.id.feature_overlay_loader);
        loader.showLoading(activity);
        assertEquals(View.VISIBLE, loader.getLoadingView(activity).getVisibility());
        loader.hideLoading(activity);
        assertEquals(View.GONE, loader.getLoadingView(activity).getVisibility());
        FeatureRegistry.LifecycleHooks.onActivityDestroyed(activity);
    }
}
