/*
 * Drives the email verification screen through the static Screens helpers, which launch the app,
 * make a fresh email, read the code the backend mailed and let pending work settle. The first test
 * signs up, then checks three things: an empty submit is refused, a resend mails a different code,
 * and only the newer code logs the user in and opens the main screen. The second test leaves
 * verification unfinished and shows that signing in with that account leads back to the
 * verification screen.
 */
package mobi.ixtevan.squaremeter.auth;

import static mobi.ixtevan.squaremeter.auth.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.VerifyEmailActivity;

/** Job 4: the backend asks a new user to verify the email; the code it mails opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VerifyEmailTest {

    @Test
    public void resendsAndVerifiesWithTheMailedCode() throws Exception {
        Launch app = launch();
        String email = newEmail();
        VerifyEmailActivity verify = signUp(app.login, email);

        // Submitting before any code is typed is answered only by the fill-required toast.
        tap(verify, R.id.activity_verify_email_submit_btn);
        assertEquals(verify.getString(R.string.error_fill_required), toast());

        // The first code is read before Resend so the two mailed codes can be compared; settle
        // lets the resend complete before the second code is read.
        String first = mailedCode(email);
        tap(verify, R.id.activity_verify_email_resend_btn);
        settle();
        String second = mailedCode(email);
        assertNotEquals(first, second);

        // The superseded first code must be refused through the backend's dialog, and the session
        // stays logged out.
        type(verify, R.id.activity_verify_email_code_edt, first);
        tap(verify, R.id.activity_verify_email_submit_btn);
        settle();
        assertEquals("The code is wrong or has expired.", dialogMessage());
        assertFalse(Session.isLoggedIn());

        // Only the latest code succeeds: the verify screen finishes, MainActivity is started, and
        // the session holds the signed-up email.
        type(verify, R.id.activity_verify_email_code_edt, second);
        tap(verify, R.id.activity_verify_email_submit_btn);
        next(verify, MainActivity.class);
        assertTrue(verify.isFinishing());
        assertTrue(Session.isLoggedIn());
        assertEquals(email, Session.getUser().getEmail());
    }

    @Test
    public void loggingInUnverifiedAsksForTheCode() throws Exception {
        Launch app = launch();
        String email = newEmail();
        // Finishing the verification screen right after sign-up leaves an account that exists but
        // is still unverified.
        signUp(app.login, email).finish();

        signIn(app.login, email, PASSWORD);
        VerifyEmailActivity verify = next(app.login, VerifyEmailActivity.class);
        assertFalse(Session.isLoggedIn());
        type(verify, R.id.activity_verify_email_code_edt, mailedCode(email));
        tap(verify, R.id.activity_verify_email_submit_btn);
        next(verify, MainActivity.class);
        assertTrue(Session.isLoggedIn());
    }
}
