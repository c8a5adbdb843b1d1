/*
 * Checks two backend notices through the app's screens, using the Screens helpers and
 * AddListingTest.http to set backend state. termsWithUpdateDialog opens the terms from Settings,
 * waits for the update dialog and dismisses it with its negative button. The first test raises the
 * minimum version, first plain and then forced, and resets it in finally so later tests see no
 * notice. The second ends the session at the backend while the app still holds it.
 */
package mobi.ixtevan.squaremeter.listing;

import static mobi.ixtevan.squaremeter.auth.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.TermsAndConditionsActivity;
import mobi.ixtevan.squaremeter.browse.Browse;
import mobi.ixtevan.squaremeter.location.DeviceStore;
import mobi.ixtevan.squaremeter.location.SessionStore;

/** The backend's notices: an outdated app gets the update dialog; a session the backend forgot logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class ServerNoticesTest {

    /** Opens the terms from Settings and closes the update dialog they bring with Later. */
    static TermsAndConditionsActivity termsWithUpdateDialog(MainActivity main) throws Exception {
        tap(main, R.id.more_tab_relative_layout);
        settle();
        ShadowDialog.reset(); // the dialog waited for is this screen's, not an earlier one with the same message
        tap(main, R.id.fragment_settings_terms_txt);
        TermsAndConditionsActivity terms = next(main, TermsAndConditionsActivity.class);
        // Waits for the update message; the assert then shows the actual message if the wait ended
        // without it.
        until(() -> "A newer version of the app is available.".equals(dialogMessage()));
        assertEquals("A newer version of the app is available.", dialogMessage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        return terms;
    }

    @Test
    public void anOutdatedAppIsAskedToUpdateAndAForcedUpdateClosesTheScreen() throws Exception {
        MainActivity main = launch().main;
        try {
            AddListingTest.http("test/version?min=9.0", "");
            assertFalse(termsWithUpdateDialog(main).isFinishing());
            AddListingTest.http("test/version?min=9.0&force=1", "");
            // With force set, the same Later finishes the terms screen.
            assertTrue(termsWithUpdateDialog(main).isFinishing());
        } finally {
            // A call with no min restores the backend's default for the tests that follow.
            AddListingTest.http("test/version", "");
        }
    }

    @Test
    public void aSessionTheBackendForgotLogsTheUserOutToTheLoginScreen() throws Exception {
        Browse.locate(RuntimeEnvironment.getApplication());
        MainActivity main = signUpAndVerify(launch().login, newEmail());
        // Sessions and device ids are stored per host, so the host of server_url is the key.
        String host = Uri.parse(main.getString(R.string.server_url)).getHost();
        // Ends the session at the backend only; the app still has it stored.
        AddListingTest.http("auth/logout", "", "X-Session", SessionStore.getSession(host),
                "X-Device", DeviceStore.getHostDeviceId(host));

        tap(main, R.id.more_tab_relative_layout);
        settle();
        tap(main, R.id.fragment_settings_profile_text_view);
        // The app first restarts MainActivity, which then moves on to the login screen.
        MainActivity restarted = next(main, MainActivity.class);
        assertFalse(Session.isLoggedIn());
        assertEquals("Please login again to be able to continue", toast());
        next(restarted, LoginActivity.class);
    }
}
