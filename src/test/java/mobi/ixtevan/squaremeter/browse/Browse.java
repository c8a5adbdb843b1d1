package mobi.ixtevan.squaremeter.browse;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.SplashScreenActivity;

/** The browse tests' way in: log in on the login screen as the app does, then open Home. */
public final class Browse {

    static final Application app = RuntimeEnvironment.getApplication();

    static void login(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_activity_email_edt)).setText(email);
        ((EditText) login.findViewById(R.id.login_activity_pass_edt)).setText(password);
        login.findViewById(R.id.login_activity_signin_btn).performClick();
        for (int i = 0; i < 50 && !Session.isLoggedIn(); i++) {
            Launcher.run(200);
        }
    }

    /** Home opened from the splash on a located device, to rent in Beirut. */
    static MainActivity home() throws Exception {
        locate();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        Launcher.run(3000);
        return main;
    }

    /** Location granted and a fix at the first seed listing: Home loads the listings and the currencies. */
    public static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(33.8966);
        fix.setLongitude(35.4823);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
    }

    /** The next screen the app started, built from its intent. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) Launcher.run(200);
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
