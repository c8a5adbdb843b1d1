/*
 * Covers both password paths against the backend. The first resets a forgotten password with the
 * mailed code. The second changes a known password from Settings and from Edit Profile. Each test
 * builds the screens the app starts with next(), types into their fields and reads the outcome
 * from toasts, dialogs, finishing state and Session. Where it matters, a test proves the new
 * password took effect by showing that the old one is refused and the new one is accepted.
 */
package mobi.ixtevan.squaremeter.auth;

import static mobi.ixtevan.squaremeter.auth.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.ChangePasswordActivity;
import mobi.ixtevan.squaremeter.activity.EditProfileActivity;
import mobi.ixtevan.squaremeter.activity.ForgotPasswordActivity;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.RequestCodeActivity;

/** Jobs 5 and 6: reset a forgotten password with a mailed code; change the password from Settings or Edit Profile. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Types the current, new and confirming password and taps the submit button, whose id on this
     * layout is forgot_password_button. settle waits for any request to answer, so a toast, a
     * dialog or the finishing state can be checked on return. It returns the screen so a call can
     * be chained, as in changePassword(...).isFinishing().
     */
    private static ChangePasswordActivity changePassword(ChangePasswordActivity screen, String old, String now,
            String confirmation) throws Exception {
        type(screen, R.id.change_password_old_password_edt, old);
        type(screen, R.id.change_password_new_password_edt, now);
        type(screen, R.id.confirm_new_password_edt, confirmation);
        tap(screen, R.id.forgot_password_button);
        settle();
        return screen;
    }

    @Test
    public void resetsAForgottenPasswordAndLogsInWithIt() throws Exception {
        Launch app = launch();
        String email = newEmail();
        // signUp stops at the verification screen, and finishing it without a code returns the
        // flow to the login screen. The account now exists with PASSWORD.
        signUp(app.login, email).finish();

        tap(app.login, R.id.login_activity_forgotpassword_txt);
        RequestCodeActivity request = next(app.login, RequestCodeActivity.class);
        type(request, R.id.request_code_edittext, email);
        tap(request, R.id.request_code_button);
        ForgotPasswordActivity reset = next(request, ForgotPasswordActivity.class);
        // mailedCode fetches the code from the last mail the backend sent to this address, through
        // its test/mail endpoint.
        type(reset, R.id.forgot_password_requestcode_edt, mailedCode(email));
        type(reset, R.id.forgot_password_new_password_edt, "renewed1");
        type(reset, R.id.forgot_password_confirm_password_edt, "renewed1");
        tap(reset, R.id.forgot_password_button);

        // the main screen brings the login screen back to the top (clearing the two above it)
        ShadowActivity.IntentForResult back = started(app.main, LoginActivity.class);
        // Only the CLEAR_TOP bit is tested: any flags value with that bit set passes, whatever
        // other bits the intent carries.
        assertTrue((back.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The old PASSWORD must fail first, which shows the reset really replaced it, before the
        // new one is tried.
        signIn(app.login, email, PASSWORD);
        assertEquals("The email or password is wrong.", dialogMessage());
        signIn(app.login, email, "renewed1");
        assertEquals(Activity.RESULT_OK, shadowOf(app.login).getResultCode());
        // Passes RESULT_OK back to the main screen so the logged-in Session is checked after the
        // main screen has handled it.
        app.returnLogin();
        assertTrue(Session.isLoggedIn());
    }

    @Test
    public void resetShowsItsMessages() throws Exception {
        Launch app = launch();
        tap(app.login, R.id.login_activity_forgotpassword_txt);
        RequestCodeActivity request = next(app.login, RequestCodeActivity.class);
        // An email of spaces only gets the same required-field toast as an empty one, so blank
        // input is refused before any request.
        type(request, R.id.request_code_edittext, "  ");
        tap(request, R.id.request_code_button);
        assertEquals(request.getString(R.string.error_fill_required), toast());

        // A newEmail address was never registered, so the backend refuses it. settle is needed
        // because this message comes from a request, not from the form.
        type(request, R.id.request_code_edittext, newEmail());
        tap(request, R.id.request_code_button);
        settle();
        assertEquals("No account uses this email.", dialogMessage());

        // the backend stand-in's seed user (stubs/server/data.json) gets a code, but no wrong one changes it
        type(request, R.id.request_code_edittext, "owner@example.com");
        tap(request, R.id.request_code_button);
        ForgotPasswordActivity reset = next(request, ForgotPasswordActivity.class);
        // The code field is still empty, and the mismatched passwords are what the toast reports.
        type(reset, R.id.forgot_password_new_password_edt, "renewed1");
        type(reset, R.id.forgot_password_confirm_password_edt, "renewed2");
        tap(reset, R.id.forgot_password_button);
        assertEquals(reset.getString(R.string.error_passwords_mismatch), toast());
        // The new-password field still holds renewed1, so fixing the confirmation makes the form
        // valid. The request goes out with this code, and the backend refuses it with the dialog
        // below.
        type(reset, R.id.forgot_password_requestcode_edt, "000000");
        type(reset, R.id.forgot_password_confirm_password_edt, "renewed1");
        tap(reset, R.id.forgot_password_button);
        settle();
        assertEquals("The code is wrong or has expired.", dialogMessage());
    }

    @Test
    public void changesThePasswordFromSettings() throws Exception {
        String email = newEmail();
        MainActivity main = signUpAndVerify(launch().login, email);
        tap(main, R.id.more_tab_relative_layout);
        settle();
        tap(main, R.id.fragment_settings_pass_txt);
        ChangePasswordActivity change = next(main, ChangePasswordActivity.class);
        // An empty new password and confirmation give the required-field toast.
        changePassword(change, PASSWORD, "", "");
        assertEquals(change.getString(R.string.error_fill_required), toast());
        changePassword(change, PASSWORD, "changed1", "changed2");
        assertEquals(change.getString(R.string.error_passwords_mismatch), toast());
        // A valid change closes the screen once the backend has answered.
        assertTrue(changePassword(change, PASSWORD, "changed1", "changed1").isFinishing());

        // logged out, the old password no longer logs in and the new one does
        tap(main, R.id.fragment_settings_logout_txt);
        // As in LogoutTest, logout restarts the main screen, which then starts the login screen.
        MainActivity restarted = next(main, MainActivity.class);
        LoginActivity login = next(restarted, LoginActivity.class);
        signIn(login, email, PASSWORD);
        assertEquals("The email or password is wrong.", dialogMessage());
        signIn(login, email, "changed1");
        assertTrue(login.isFinishing());
        assertTrue(Session.isLoggedIn());
    }

    @Test
    public void changesThePasswordFromEditProfile() throws Exception {
        MainActivity main = signUpAndVerify(launch().login, newEmail());
        tap(main, R.id.more_tab_relative_layout);
        settle();
        // Each settle lets the page switch before the next view id is looked up on the main
        // screen.
        tap(main, R.id.fragment_settings_profile_text_view);
        settle();
        tap(main, R.id.fragment_profile_edit_prof_txt);
        EditProfileActivity profile = next(main, EditProfileActivity.class);
        tap(profile, R.id.change_password_btn);
        ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
        assertTrue(changePassword(change, PASSWORD, "changed1", "changed1").isFinishing());

        tap(profile, R.id.change_password_btn);
        change = next(profile, ChangePasswordActivity.class);
        // The second change still sends PASSWORD as the current password, but it is now changed1.
        // The backend refuses it, so the screen stays open.
        changePassword(change, PASSWORD, "changed2", "changed2");
        assertEquals("The current password is wrong.", dialogMessage());
        assertFalse(change.isFinishing());
    }
}
