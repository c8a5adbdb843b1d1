/*
 * Robolectric tests of account screens against the backend reached through ApiRequest. send runs a
 * request from a bare activity and waits for its result, and newFacebookUser registers a fresh
 * user through the login request and records it in Session as logged in. The tests cover
 * validating and saving the profile, keeping typed text over a recreate, re-verifying a changed
 * email, the loan simulator's country choice and the terms text.
 */
package mobi.ixtevan.squaremeter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.EditProfileActivity;
import mobi.ixtevan.squaremeter.activity.LoanSimulatorActivity;
import mobi.ixtevan.squaremeter.activity.TermsAndConditionsActivity;
import mobi.ixtevan.squaremeter.activity.VerifyEmailActivity;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.response.UserResponse;

/** The account jobs against the backend stand-in: edit the profile, the loan simulator and the terms. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a request from a bare screen and waits for its answer. */
    private Object send(ApiRequest request) throws InterruptedException {
        // BaseCallback is built with an activity, so a bare set-up one hosts the request.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the anonymous callback cannot assign a local variable.
        Object[] result = new Object[1];
        request.setCallback(new BaseCallback(host) {
            @Override
            public void onResult(Object response, boolean fromCache) {
                // fromCache is ignored; a null response leaves the slot empty, so the loop keeps
                // waiting and send can return null.
                result[0] = response;
            }

            @Override
            public void onComplete() {
            }
        });
        request.start();
        // Each Launcher.run(200) is two rounds of 20 ms sleep and 100 ms looper time, so 100
        // rounds give up to 20 s of looper time and about 4 s of real time.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Launcher.run(200);
        }
        return result[0];
    }

    /** A new Facebook user logs in; the app keeps its session and user as its Facebook login does. */
    private UserResponse newFacebookUser(String email) throws Exception {
        // A random id, with the caller's random email, makes a new user on each run, so runs do
        // not collide on the backend.
        String fbid = UUID.randomUUID().toString();
        UserResponse user = (UserResponse) send(ApiRequests.facebookLogin(app, email, fbid, "Ann", "Lee", "token", ""));
        Session.saveUser(user.getUser());
        Session.setLoginType(1);
        Session.setLoggedIn(true);
        return user;
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void editProfileSavesNamesPhoneAndEmailAndAsksForEmptyFields() throws Exception {
        // Eight characters of a UUID keep the address unique per run.
        String email = "fb" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        UserResponse user = newFacebookUser(email);
        Intent intent = new Intent(app, EditProfileActivity.class).putExtra("user", user.getUser());
        ActivityController<EditProfileActivity> screen = Robolectric.buildActivity(EditProfileActivity.class, intent).setup();
        EditProfileActivity edit = screen.get();
        assertEquals("Ann", ((EditText) edit.findViewById(R.id.signup_activity_fname_edt)).getText().toString());
        // The email field stays editable for this user.
        assertTrue(edit.findViewById(R.id.signup_activity_email_edt).isEnabled());

        // An empty first name, then save, must give the required-fields toast.
        type(edit, R.id.signup_activity_fname_edt, "");
        edit.findViewById(R.id.header_right_text).performClick();
        assertEquals(app.getString(R.string.error_fill_required), ShadowToast.getTextOfLatestToast());

        type(edit, R.id.signup_activity_fname_edt, "Bea");
        type(edit, R.id.signup_activity_lname_edt, "Khoury");
        type(edit, R.id.signup_activity_phone_edt, "70123456");
        // A rotation keeps what was typed.
        edit = screen.recreate().get();
        assertEquals("Bea", ((EditText) edit.findViewById(R.id.signup_activity_fname_edt)).getText().toString());
        edit.findViewById(R.id.header_right_text).performClick();
        // A successful save finishes the activity; wait up to 50 rounds of 200 ms looper time.
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            Launcher.run(200);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Reads the profile back from the backend to prove the save was stored, not just shown.
        UserResponse profile = (UserResponse) send(ApiRequests.getProfile(app));
        assertEquals("Bea", profile.getUser().getProfile().getFirstName());
        assertEquals("Khoury", profile.getUser().getProfile().getLastName());
        assertEquals("70123456", profile.getUser().getProfile().getPhone());

        // A new email must be verified again.
        edit = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(app, EditProfileActivity.class).putExtra("user", profile.getUser())).setup().get();
        // Changing the email must open VerifyEmailActivity and put the new address on Session's
        // user.
        type(edit, R.id.signup_activity_email_edt, "new" + email);
        edit.findViewById(R.id.header_right_text).performClick();
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            Launcher.run(200);
        }
        assertEquals(VerifyEmailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("new" + email, Session.getUser().getEmail());
    }

    @Test
    public void loanSimulatorOpensTheChosenCountrysPageOrAsksForOne() throws Exception {
        LoanSimulatorActivity loan = Robolectric.buildActivity(LoanSimulatorActivity.class).setup().get();
        ListView countries = loan.findViewById(R.id.countries_list_view);
        // The countries adapter is set only once the list has been loaded.
        for (int i = 0; i < 50 && countries.getAdapter() == null; i++) {
            Launcher.run(200);
        }
        assertTrue(countries.getAdapter().getCount() > 0);

        loan.findViewById(R.id.simulate_loan_button).performClick();
        // The message is compared as a literal English string.
        assertEquals("Please select a country first", ShadowToast.getTextOfLatestToast());

        // getView builds row 0 and clicking it selects that country; the page checked below ends
        // with country=LB, so the first country must be LB.
        countries.getAdapter().getView(0, null, countries).performClick();
        loan.findViewById(R.id.simulate_loan_button).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The data string is the failure message, so a wrong URL shows in the report.
        assertTrue(page.getDataString(), page.getDataString().endsWith("loan?country=LB"));
    }

    @Test
    public void termsShowTheBackendsText() throws Exception {
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        // The loop uses image1 becoming visible as its signal to stop waiting.
        for (int i = 0; i < 50 && terms.findViewById(R.id.image1).getVisibility() != android.view.View.VISIBLE; i++) {
            Launcher.run(200);
        }
        // The shadow records the last loadDataWithBaseURL call; a non-null call with non-empty
        // data shows the backend's text reached the WebView.
        assertNotNull(shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL());
        assertTrue(shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.length() > 0);
    }
}
