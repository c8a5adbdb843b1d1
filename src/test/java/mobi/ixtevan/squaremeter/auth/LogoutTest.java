/*
 * Signs up a fresh verified user, opens the Settings page and logs out. Before logging out, it
 * reads the session and device id the app stored for the server host. It then asks the backend
 * directly whether that pair is still served, both before and after the logout. After logging out,
 * the app must restart its main screen, and that screen must then ask for a login.
 */
package mobi.ixtevan.squaremeter.auth;

import static mobi.ixtevan.squaremeter.auth.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.location.DeviceStore;
import mobi.ixtevan.squaremeter.location.SessionStore;

/** Job 7: log out from Settings; the backend ends the session and the app asks for a login again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logsOutFromSettings() throws Exception {
        MainActivity main = signUpAndVerify(launch().login, newEmail());
        tap(main, R.id.more_tab_relative_layout);
        settle();
        TextView logout = main.findViewById(R.id.fragment_settings_logout_txt);
        assertEquals(main.getString(R.string.settings_logout), logout.getText().toString());
        // The session and device stores are keyed by the server URL's host, so they are read with
        // the same host the app saved them under.
        String host = Uri.parse(main.getString(R.string.server_url)).getHost();
        String session = SessionStore.getSession(host);
        String device = DeviceStore.getHostDeviceId(host);
        // This is the baseline: the pair must be live before logout, or the false answer after it
        // would prove nothing.
        assertTrue(backendServes(session, device));

        tap(main, R.id.fragment_settings_logout_txt);
        // Logging out restarts MainActivity instead of opening the login screen directly. The
        // restarted screen then starts LoginActivity because the session is gone.
        MainActivity restarted = next(main, MainActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(Session.isLoggedIn());
        assertFalse(backendServes(session, device));
        next(restarted, LoginActivity.class);
    }
}
