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
import android.widget.ListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.SplashScreenActivity;
import mobi.ixtevan.squaremeter.dialog.ListDialog;

/** The browse tests' way in: log in on the login screen as the app does, then open Home. */
public final class Browse {

    static final Application app = RuntimeEnvironment.getApplication();

    static void login(String email, String password) throws Exception {
        // each test runs in a new application, but the local broadcasts' singleton keeps earlier tests' screens
        java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_activity_email_edt)).setText(email);
        ((EditText) login.findViewById(R.id.login_activity_pass_edt)).setText(password);
        login.findViewById(R.id.login_activity_signin_btn).performClick();
        for (int i = 0; i < 50 && !Session.isLoggedIn(); i++) {
            Launcher.run(200);
        }
    }

    /**
     * Home opened from the splash on a located device, to rent in Beirut. Each context has its own
     * location manager here, so the fix is given to the main screen's before it starts.
     */
    static MainActivity home() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class));
        locate(main.get());
        main.setup();
        Launcher.run(3000);
        return main.get();
    }

    /** Location granted and a fix at the first seed listing for the context: Home loads the listings and the currencies. */
    public static void locate(Context context) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(33.8966);
        fix.setLongitude(35.4823);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
    }

    /** The intent of the next screen the app started, once it has. */
    static Intent started(Class<? extends Activity> type) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) Launcher.run(200);
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return intent;
    }

    /** The next screen the app started, built from its intent. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Home's fragment on the main screen. */
    static Object home(MainActivity main) {
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof mobi.ixtevan.squaremeter.fragment.HomeFragment) return f;
            }
        }
        throw new AssertionError("no Home");
    }

    /** The list of the list dialog (a contact or a picker's choices) that the screen shows. */
    public static ListView listDialog(android.support.v4.app.FragmentActivity screen) throws Exception {
        return field(screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ListDialog).findFirst().get(), "listView");
    }

    /** A field of the app's object, as the host sees the map and geocoder that it hands the app. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Sends a request to the backend as a client would, with the given headers; answers its body. */
    static JSONObject backend(String path, String body, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.server_url) + path).openConnection();
        for (int i = 0; i < headers.length; i += 2) c.setRequestProperty(headers[i], headers[i + 1]);
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (c.getHeaderField("X-Session") != null) json.put("session", c.getHeaderField("X-Session"));
            return json;
        }
    }

    /** A user's session on another device of theirs, as the request headers that carry it. */
    static String[] session(String email, String password) throws Exception {
        String device = "tablet-" + email;
        return new String[]{"X-Session", backend("auth/login", "username=" + email + "&password=" + password,
                "X-Device", device).getString("session"), "X-Device", device};
    }

    /** The seed owner, from another device (its session's headers), posts a listing to rent at the place and pays for it; answers its id. */
    static int paidListing(String[] owner, double latitude, double longitude, String address) throws Exception {
        JSONObject data = new JSONObject().put("sub_category_id", 1).put("currency", "USD").put("rent_price", "900")
                .put("size", "100").put("latitude", latitude).put("longitude", longitude).put("address", address);
        int id = backend("Items/add", "data=" + URLEncoder.encode(data.toString(), "UTF-8"), owner)
                .getJSONObject("response").getJSONObject("item").getInt("id");
        backend("test/pay?id=" + id, "");
        return id;
    }

    /** A new user, signed up and verified at the backend from another device; answers the email (password secret1). */
    static String newUser() throws Exception {
        String email = "b" + System.nanoTime() + "@example.com";
        String session = backend("auth/register", "username=" + email + "&password=secret1&fname=Rami&lname=Saad&phone=70111222",
                "X-Device", "phone-" + email).getString("session");
        String code = backend("test/mail?to=" + email, "").getString("code");
        backend("auth/SubmitEmailCode", "code=" + code, "X-Session", session, "X-Device", "phone-" + email);
        return email;
    }
}
