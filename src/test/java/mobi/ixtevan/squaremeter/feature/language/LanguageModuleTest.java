/*
 * Tests the language module the way the app drives it: onModuleInit with arguments built from
 * parallel arrays of languages and right-to-left flags plus two further language values, then
 * onApplicationCreated. After that, wrapContext, isRtl, setLanguage and getCurrentLanguage are
 * checked. The three cases cover an explicit en default, a null default with en as the last value,
 * and ar as the sole language, where a lifecycle listener sees an activity created, resumed,
 * paused and resumed again.
 */
package mobi.ixtevan.squaremeter.feature.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mobi.ixtevan.squaremeter.location.ModuleRegistry;

/** The language module wraps a context in the chosen language, as App registers it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageModuleTest {

    @Test
    public void wrapsContextInChosenLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageModule module = new LanguageModule();
        // The arrays line up by index: en at 0 with flag false, ar at 1 with flag true, so only ar
        // should yield right-to-left.
        module.onModuleInit(LanguageModule.buildArguments(new String[]{"en", "ar"}, new boolean[]{false, true}, "en", "en"),
                app, new ModuleRegistry());
        module.onApplicationCreated(app);
        assertEquals("en", module.wrapContext(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(module.isRtl());

        module.setLanguage("ar");
        Configuration arabic = module.wrapContext(app).getResources().getConfiguration();
        assertEquals("ar", arabic.getLocales().get(0).getLanguage());
        // Because ar was flagged true, switching to it must flip the wrapped configuration's
        // layout direction as well as its locale.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getLayoutDirection());
        assertTrue(module.isRtl());
    }

    /** With no default and a supported system language nothing is applied, and a context is wrapped as it is. */
    @Test
    public void wrapsContextBeforeAnyLanguageIsApplied() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageModule module = new LanguageModule();
        module.onModuleInit(LanguageModule.buildArguments(new String[]{"en", "ar"}, new boolean[]{false, true}, null, "en"),
                app, new ModuleRegistry());
        module.onApplicationCreated(app);
        assertSame(app, module.wrapContext(app));
    }

    /** The fallback language, applied for an unsupported system language, restarts no screen on its resumes. */
    @Test
    public void fallbackLanguageLetsAScreenResume() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageModule module = new LanguageModule();
        // Only ar is listed, with a null third value, so the module must end up on ar without an
        // explicit default.
        module.onModuleInit(LanguageModule.buildArguments(new String[]{"ar"}, new boolean[]{true}, null, "ar"),
                app, new ModuleRegistry());
        module.onApplicationCreated(app);
        assertEquals("ar", module.getCurrentLanguage());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LanguageChangeListener listener = new LanguageChangeListener(module);
        listener.onActivityCreated(activity, null);
        // The listener sees a resume, a pause and a second resume; after the second one the
        // activity must still not be finishing.
        listener.onActivityResumed(activity);
        listener.onActivityPaused(activity);
        listener.onActivityResumed(activity);
        assertFalse(activity.isFinishing());
    }
}
