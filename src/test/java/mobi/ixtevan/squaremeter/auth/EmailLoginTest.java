/*
 * Drives email login through the Screens helpers against the backend at server_url. launch()
 * starts the app from its launcher, so the main screen has already asked for LoginActivity before
 * any test types. Each outcome is read from the login screen's finishing state and result code,
 * the Session statics, the latest toast and the latest dialog. On success, returnLogin must hand
 * the result back to the main screen before the main screen's state is checked.
 */
package mobi.ixtevan.squaremeter.auth;

import static mobi.ixtevan.squaremeter.auth.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;

/** Job 2: log in with email and password from the login screen Home opens for a guest. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    // the backend stand-in's seed user (stubs/server/data.json), only logged in with here
    private static final String OWNER = "owner@example.com";
    private static final String OWNER_PASSWORD = "owner123";

    @Test
    public void logsInAndReturnsToHome() throws Exception {
        Launch app = launch();
        signIn(app.login, OWNER, OWNER_PASSWORD);
        // signIn has already settled, so the request has answered; finishing with RESULT_OK is how
        // the login screen reports success to the main screen that started it.
        assertTrue(app.login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(app.login).getResultCode());
        app.returnLogin();
        assertFalse(app.main.isFinishing());
        assertTrue(Session.isLoggedIn());
        // Email login is type 0; SocialLoginTest expects 1 for Facebook and 2 for Google.
        assertEquals(0, Session.getLoginType());
        assertEquals(OWNER, Session.getUser().getEmail());
    }

    @Test
    public void emptyFieldAndWrongPasswordKeepTheGuestOut() throws Exception {
        Launch app = launch();
        type(app.login, R.id.login_activity_email_edt, OWNER);
        // Only the email is filled and the password is left empty, so the form's own check answers
        // with a toast rather than a dialog.
        tap(app.login, R.id.login_activity_signin_btn);
        assertEquals(app.login.getString(R.string.error_fill_required), toast());

        // The backend's refusal arrives as a dialog after signIn settles, and the screen stays
        // open.
        signIn(app.login, OWNER, "wrong-password");
        assertEquals("The email or password is wrong.", dialogMessage());
        assertFalse(app.login.isFinishing());
        assertFalse(Session.isLoggedIn());
    }
}
