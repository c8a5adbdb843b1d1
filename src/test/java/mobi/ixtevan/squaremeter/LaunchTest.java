/*
 * Robolectric tests of the app's start against the backend at ApiRequest's base URL. nextStarted
 * polls for the next started activity, sleeping real time so background requests can answer and
 * advancing the main looper so posted work runs. The first test follows the splash to MainActivity
 * and on to LoginActivity; the second points the base URL at a failing address to bring up the
 * retry layout, then restores it and retries.
 */
package mobi.ixtevan.squaremeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.SplashScreenActivity;
import mobi.ixtevan.squaremeter.network.ApiRequest;

/**
 * The start against the backend stand-in at server_url: the launcher's splash loads categories and
 * currencies and opens MainActivity, which opens the login screen as nobody is logged in. Without
 * the backend the splash shows its retry layout, and retry goes on once the backend answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets background requests answer and posted work run until the next screen is started. */
    private Intent nextStarted() throws InterruptedException {
        // 300 rounds of a 50 ms sleep: at most about 15 s of real waiting before giving up with
        // null.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
            // Advances the paused main looper clock by 100 ms, running work posted for that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    @Test
    public void splashOpensMainWhichOpensLogin() throws Exception {
        // The launcher activity must be the splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Before opening MainActivity the splash must have filled Session's categories and
        // currencies.
        assertFalse(Session.getCategories().isEmpty());
        assertFalse(Session.getCurrencies().isEmpty());

        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashShowsRetryWithoutBackendAndRetries() throws Exception {
        String url = ApiRequest.getBaseUrl();
        // An address the test expects no answer from, so the splash's requests fail; the original
        // URL is kept for restoring.
        ApiRequest.setBaseUrl("http://127.0.0.1:9/");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View retry = splash.findViewById(R.id.refresh_layout);
        // The same polling as nextStarted, stopping as soon as the retry layout shows.
        for (int i = 0; i < 300 && retry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
        // While requests fail, the splash must not open any screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Restored before the click, so the retried requests reach the backend.
        ApiRequest.setBaseUrl(url);
        splash.findViewById(R.id.refresh_button).performClick();
        // The click hides the retry layout at once, before the looper runs anything.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
