/*
 * Logs in through the Facebook and Google buttons. The system property stub.account.email names
 * the account each sign-in returns, and it is set before launch so the app can read it. loggedInAs
 * settles and then checks that the login screen closed with RESULT_OK, passes the result to the
 * main screen and verifies the Session's type, email and name. The After hook clears the property
 * so one test's account never leaks into the next.
 */
package mobi.ixtevan.squaremeter.auth;

import static mobi.ixtevan.squaremeter.auth.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;

/**
 * Job 3: log in with Facebook and with Google through their stand-ins, which sign in the local test
 * account named by the system property stub.account.email; the backend gets its details.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    /**
     * Runs after every test, so a property set by one test is never seen by the next.
     */
    @After
    public void forgetAccount() {
        System.clearProperty("stub.account.email");
    }

    /**
     * The first and last names Test and User are expected for every such account, whatever its
     * email.
     */
    private static void loggedInAs(Launch app, String email, int loginType) throws Exception {
        settle();
        assertTrue(app.login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(app.login).getResultCode());
        app.returnLogin();
        assertFalse(app.main.isFinishing());
        assertTrue(Session.isLoggedIn());
        assertEquals(loginType, Session.getLoginType());
        assertEquals(email, Session.getUser().getEmail());
        assertEquals("Test", Session.getUser().getProfile().getFirstName());
        assertEquals("User", Session.getUser().getProfile().getLastName());
    }

    @Test
    public void logsInWithFacebook() throws Exception {
        String email = newEmail();
        System.setProperty("stub.account.email", email);
        Launch app = launch();
        tap(app.login, R.id.login_activity_facebook_register_txt);
        // Facebook login needs only the tap; login type 1 marks it.
        loggedInAs(app, email, 1);
    }

    @Test
    public void logsInWithGoogle() throws Exception {
        String email = newEmail();
        System.setProperty("stub.account.email", email);
        Launch app = launch();
        tap(app.login, R.id.login_activity_google_signIn_btn);
        // the host answers the sign-in screen with the account it carries
        ShadowActivity.IntentForResult signIn = shadowOf(app.login).getNextStartedActivityForResult();
        // The Google button starts a sign-in screen for result with request code 1.
        assertEquals(1, signIn.requestCode);
        // The test answers with the started intent itself as the result data, as the host would
        // return the sign-in screen's account; Google login is type 2.
        shadowOf(app.login).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        loggedInAs(app, email, 2);
    }
}
