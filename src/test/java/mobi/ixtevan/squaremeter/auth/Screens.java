package mobi.ixtevan.squaremeter.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.SignUpActivity;
import mobi.ixtevan.squaremeter.activity.VerifyEmailActivity;
import mobi.ixtevan.squaremeter.network.ApiRequest;

/**
 * The user's and the host's hand in the auth tests: starting the app from its launcher, typing, tapping,
 * opening the screens the app starts, handing results back, and reading the mail the backend sends.
 */
public final class Screens {

    static final String PASSWORD = "secret1";

    private Screens() {
    }

    /** The app from its launcher: the splash opens the main screen, whose Home page asks a guest to log in. */
    public static final class Launch {
        public MainActivity main;
        ShadowActivity.IntentForResult loginRequest;
        public LoginActivity login;

        /** Hands the login screen's result to the screen that asked for it, as the host does when it closes. */
        void returnLogin() throws InterruptedException {
            shadowOf(main).receiveResult(loginRequest.intent, shadowOf(login).getResultCode(),
                    shadowOf(login).getResultIntent());
            settle();
        }
    }

    public static Launch launch() throws Exception {
        // each test runs in a new application, whose context the requests take
        ApiRequest.context = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Launch launch = new Launch();
        launch.main = next(splash, MainActivity.class);
        launch.loginRequest = started(launch.main, LoginActivity.class);
        launch.login = Robolectric.buildActivity(LoginActivity.class, launch.loginRequest.intent).setup().get();
        return launch;
    }

    public static String newEmail() {
        return "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "@example.com";
    }

    /** Fills the sign-up form; the password is PASSWORD, its confirmation the one given. */
    static void fillSignUp(SignUpActivity signUp, String email, String confirmation) {
        type(signUp, R.id.signup_activity_fname_edt, "Ann");
        type(signUp, R.id.signup_activity_lname_edt, "Lee");
        type(signUp, R.id.signup_activity_email_edt, email);
        type(signUp, R.id.signup_activity_phone_edt, "5551234");
        type(signUp, R.id.signup_activity_pass_edt, PASSWORD);
        type(signUp, R.id.signup_activity_confirm_pass_edt, confirmation);
    }

    /** A new user signs up from the login screen (password PASSWORD); the app asks for the mailed code. */
    static VerifyEmailActivity signUp(LoginActivity login, String email) throws Exception {
        tap(login, R.id.login_activity_register_btn);
        SignUpActivity signUp = next(login, SignUpActivity.class);
        fillSignUp(signUp, email, PASSWORD);
        tap(signUp, R.id.change_password_btn);
        return next(signUp, VerifyEmailActivity.class);
    }

    /** A new user signs up and verifies the email: the main screen opens, logged in. */
    public static MainActivity signUpAndVerify(LoginActivity login, String email) throws Exception {
        VerifyEmailActivity verify = signUp(login, email);
        type(verify, R.id.activity_verify_email_code_edt, mailedCode(email));
        tap(verify, R.id.activity_verify_email_submit_btn);
        MainActivity main = next(verify, MainActivity.class);
        settle();
        return main;
    }

    /** Types the credentials on the login screen and signs in. */
    static void signIn(LoginActivity login, String email, String password) throws Exception {
        type(login, R.id.login_activity_email_edt, email);
        type(login, R.id.login_activity_pass_edt, password);
        tap(login, R.id.login_activity_signin_btn);
        settle();
    }

    /** Runs the main looper, as a device's clock would, until the condition holds (at most 20 s). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Launcher.run(100);
        }
    }

    /** Runs the main looper until the app's background work (requests, photo tasks) has answered. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        until(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0) > 3);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view; what the app starts from then on is what next() and started() see. */
    public static void tap(Activity activity, int id) {
        shadowOf(activity).clearNextStartedActivities();
        ShadowToast.reset();
        activity.findViewById(id).performClick();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the dialog the app showed last. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The start of the expected screen (its intent and request code), once the app has started it. */
    static ShadowActivity.IntentForResult started(Activity from, Class<? extends Activity> expected)
            throws InterruptedException {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        until(() -> {
            for (ShadowActivity.IntentForResult s; (s = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (found[0] == null && s.intent.getComponent() != null
                        && s.intent.getComponent().getClassName().equals(expected.getName())) {
                    found[0] = s;
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError(expected.getSimpleName() + " was not opened");
        }
        return found[0];
    }

    /** Opens the screen the app started, checking it is the one expected. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        return Robolectric.buildActivity(expected, started(from, expected).intent).setup().get();
    }

    /** The code in the last mail the backend's mail stand-in sent to the address. */
    static String mailedCode(String email) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "test/mail?to="
                + URLEncoder.encode(email, "UTF-8"));
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("code");
        }
    }

    /** Whether the backend still serves the session on this device (its profile call answers OK). */
    static boolean backendServes(String session, String device) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(
                RuntimeEnvironment.getApplication().getString(R.string.server_url) + "auth/profile").openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("x-session", session);
        http.setRequestProperty("x-device", device);
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("meta").getString("status").equals("OK");
        }
    }
}
