package mobi.ixtevan.squaremeter.feature.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        module.onModuleInit(LanguageModule.buildArguments(new String[]{"en", "ar"}, new boolean[]{false, true}, "en", "en"),
                app, new ModuleRegistry());
        module.onApplicationCreated(app);
        assertEquals("en", module.wrapContext(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(module.isRtl());

        module.setLanguage("ar");
        Configuration arabic = module.wrapContext(app).getResources().getConfiguration();
        assertEquals("ar", arabic.getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getLayoutDirection());
        assertTrue(module.isRtl());
    }
}
