/*
 * Robolectric tests of the Settings tab in MainActivity and of right-to-left mirroring.
 * openSettings runs the splash until it starts MainActivity, builds that, drops other started
 * activities and opens the settings tab; restarted skips started activities until it finds
 * MainActivity, which a language change restarts. The tests switch to Arabic and back, toggle push
 * and check the version toast and terms link, and check that FFTextView and FFRelativeLayout
 * mirror once under Arabic.
 */
package mobi.ixtevan.squaremeter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.SplashScreenActivity;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.activity.TermsAndConditionsActivity;
import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.feature.push.PushRegistrar;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;
import mobi.ixtevan.squaremeter.ui.FFRelativeLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;

/** The Settings tab of the main screen: language, push, support email, version, terms and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity openSettings() throws InterruptedException {
        // Resets ApiRequest's static context before a fresh splash is built.
        ApiRequest.context = null;
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent next = null;
        // Up to 50 rounds of run(200), about 10 s of looper time, for the splash to start
        // MainActivity.
        for (int i = 0; i < 50 && next == null; i++) {
            Launcher.run(200);
            next = shadowOf(app).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Launcher.run(1000);
        // MainActivity may start other screens, such as the login screen; they are dropped so
        // later checks see only what the tab starts.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.more_tab_relative_layout).performClick();
        Launcher.run(500);
        return main;
    }

    /** The main screen restarted by a language change (screens still open restart too). */
    private Intent restarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Skips every other started screen; returns null if MainActivity was not started.
        while (next != null && !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void languageSwitchesToArabicRightToLeftAndBack() throws Exception {
        MainActivity main = openSettings();
        main.findViewById(R.id.fragment_settings_change_language_layout).performClick();
        Intent restart = restarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity arabic = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The restarted screen must read the Arabic resource for menu_settings and lay out right
        // to left.
        assertEquals("الإعدادات", arabic.getString(R.string.menu_settings));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getResources().getConfiguration().getLayoutDirection());

        Launcher.run(1000);
        shadowOf(app).clearNextStartedActivities();
        arabic.findViewById(R.id.more_tab_relative_layout).performClick();
        Launcher.run(500);
        // A second click switches back, so the setting toggles between the two languages.
        arabic.findViewById(R.id.fragment_settings_change_language_layout).performClick();
        MainActivity english = Robolectric.buildActivity(MainActivity.class, restarted())
                .setup().get();
        assertEquals("Settings", english.getString(R.string.menu_settings));
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getResources().getConfiguration().getLayoutDirection());
    }

    @Test
    public void pushEmailVersionAndTerms() throws Exception {
        SharedPreferences push = Analytics.getPreferences(PushRegistrar.class);
        // Stores a token unique to this run in the push preferences before settings open.
        push.edit().putString("token", "token-" + UUID.randomUUID()).apply();
        MainActivity main = openSettings();
        main.findViewById(R.id.fragment_settings_push_layout).performClick();
        // The first click turns push off at once.
        assertFalse(PushRegistrar.isPushEnabled());
        // Waits until a device id is stored; the version toast below must show it.
        for (int i = 0; i < 50 && push.getString("deviceid", null) == null; i++) {
            Launcher.run(200);
        }
        assertNotNull(push.getString("deviceid", null));
        main.findViewById(R.id.fragment_settings_push_layout).performClick();
        // A second click turns push back on.
        assertTrue(PushRegistrar.isPushEnabled());

        main.findViewById(R.id.fragment_settings_version_txt).performLongClick();
        // The expected text is the build's versionCode and the stored device id on two lines.
        assertEquals("Build: " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode
                + "\nDevice ID: " + push.getString("deviceid", null), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.fragment_settings_terms_txt).performClick();
        assertEquals(TermsAndConditionsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** In Arabic a left-aligned text turns right-aligned, and a mirrored row stays mirrored when reattached. */
    @Test
    public void arabicMirrorsTextsAndRowsOnce() {
        // Set on the module before any view is built, so the views below are created under Arabic.
        FeatureRegistry.<LanguageModule>get(R.id.feature_multilanguage).setLanguage("ar");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FFTextView text = new FFTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.gravity, "left").build());
        // A left gravity given in attributes must come out right.
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        FFRelativeLayout row = new FFRelativeLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.mirrorLayout, "true").build());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(10, 10);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = 5;
        View child = new View(activity);
        row.addView(child, params);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Runs pending main looper work before the row is attached.
        shadowOf(Looper.getMainLooper()).idle();
        // Attach, detach and attach again: the row must stay mirrored after the second attach, so
        // mirroring it twice would turn it back to left and fail below.
        content.addView(row);
        content.removeView(row);
        content.addView(row);
        assertTrue(row.isAttachedToWindow());
        params = (RelativeLayout.LayoutParams) child.getLayoutParams();
        // The left-parent rule must be moved to the right, with the left rule cleared.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        // The left margin of 5 must move to the right margin.
        assertEquals(5, params.rightMargin);
    }
}
