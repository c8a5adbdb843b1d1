/*
 * Walks a newly registered user through adding a listing. The account is prepared directly over
 * HTTP: register, read the code from a test mail endpoint and submit it. The user then logs in
 * through the real launch screens and steps from the add tab through the type, location, details,
 * photos and payment screens. Helper open polls for each started screen and builds it, run
 * advances real time and the main looper so network callbacks land, and back forwards a finished
 * screen's result to its caller. Further tests cover the Arabic rent-type picker, screens closed
 * early, text kept across recreation and the photo border's width.
 */
package mobi.ixtevan.squaremeter.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.AddPropertyActivity;
import mobi.ixtevan.squaremeter.activity.AddPropertyDetailsActivity;
import mobi.ixtevan.squaremeter.activity.ChoosePropertyTypeActivity;
import mobi.ixtevan.squaremeter.activity.LocationActivity;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.PaymentOptionsActivity;
import mobi.ixtevan.squaremeter.activity.SplashScreenActivity;
import mobi.ixtevan.squaremeter.activity.UploadPhotoActivity;
import mobi.ixtevan.squaremeter.browse.Browse;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.SubCategory;
import mobi.ixtevan.squaremeter.ui.RoundedImageView;

/**
 * Jobs 15-16: a new user adds a listing through the screens from the bottom bar (the details' checks), tries
 * to pay, which the billing stand-in answers unpaid, and saves it as a draft.
 */
@RunWith(RobolectricTestRunner.class)
public class AddListingTest {

    /**
     * Robolectric's application for the test; its shadow is where started intents are recorded and
     * permissions are granted.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Lets requests answer and posted work run until the next screen is started, then builds it. */
    <T extends Activity> T open(Class<T> type) throws Exception {
        // Up to 300 polls, each run(1) sleeping 50 ms and idling the looper 100 ms, so the wait
        // tops out near 15 s of real time and 30 s of looper time.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity removes the intent from the queue, so one without a component
            // is consumed and skipped; the first explicit one must be the expected screen or the
            // assertion fails at once.
            if (next != null && next.getComponent() != null) {
                assertEquals(type.getName(), next.getComponent().getClassName());
                // setup() takes the activity through create, start, resume and visible, so the
                // returned screen is ready for clicks.
                return Robolectric.buildActivity(type, next).setup().get();
            }
            run(1);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Each step sleeps the test thread so background request threads can finish, then idles the
     * main looper 100 ms so posted and delayed work runs; run(10) thus covers 0.5 s real and 1 s
     * looper time.
     */
    static void run(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Calls the same server_url the app uses; headers come as name, value pairs read two at a
     * time, so the count must be even.
     */
    static String http(String path, String body, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + path).openConnection();
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        // Any non-null body, even an empty string, sets doOutput, which makes HttpURLConnection
        // send a POST.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner return the whole body as one token; an empty body has no
        // token, hence the hasNext check that yields an empty string.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String text = s.hasNext() ? s.next() : "";
            // For a POST to auth/register the body is dropped and the X-Session and X-Device
            // headers are returned joined by one space, which callers split into session and
            // device.
            return body != null && path.startsWith("auth/register")
                    ? c.getHeaderField("X-Session") + " " + c.getHeaderField("X-Device") : text;
        }
    }

    /** The new user's backend session and device, for the test's own calls. */
    String[] session;

    /**
     * A new, verified user at the backend, logged in through the launcher's screens on a device with a
     * location fix (Home, once the login returns, saves the currencies the listing rows need); returns Main.
     */
    MainActivity login() throws Exception {
        // Location permissions and a last known network location at 33.89, 35.5 are set before
        // launch so the app finds a position without waiting.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = app.getSystemService(android.location.LocationManager.class);
        android.location.Location here = new android.location.Location("network");
        here.setLatitude(33.89);
        here.setLongitude(35.5);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled("network", true);
        shadowOf(lm).setLastKnownLocation("network", here);
        // Eight random characters give each run a fresh account, and the same string is sent as
        // the device uuid header.
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        session = http("auth/register", "username=" + email + "&password=secret123&fname=Ann&lname=Lee&phone=70123456",
                "X-Device-Uuid", email).split(" ");
        // The pattern replaces the whole mail response with the captured word characters of its
        // code field.
        String code = http("test/mail?to=" + email, null).replaceAll(".*\"code\": *\"(\\w+)\".*", "$1");
        http("auth/SubmitEmailCode", "code=" + code, "X-Session", session[0], "X-Device", session[1]);
        // The package's launch intent starts the splash screen as the launcher would; Main and
        // then Login are expected to follow.
        Robolectric.buildActivity(SplashScreenActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        MainActivity main = open(MainActivity.class);
        LoginActivity login = open(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_activity_email_edt)).setText(email);
        ((TextView) login.findViewById(R.id.login_activity_pass_edt)).setText("secret123");
        login.findViewById(R.id.login_activity_signin_btn).performClick();
        // Login finishes itself after signing in, and back passes its result on to Main.
        back(main, login);
        // Polls up to 300 steps until the USD currency is stored, rather than waiting a fixed
        // time.
        for (int i = 0; i < 300 && Session.getCurrencyUsd() == null; i++) {
            run(1);
        }
        assertTrue(Session.isLoggedIn());
        return main;
    }

    /** Once the screen has closed, hands its result to the screen that opened it, as the host does. */
    static void back(Activity from, Activity screen) throws Exception {
        // Waits up to 300 steps for the screen to finish; receiveResult is given the screen's own
        // starting intent so the caller can match it to its request code.
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            run(1);
        }
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Reads the latest dialog shown anywhere in the test, or null if there is none; each check
     * therefore needs a fresh dialog for its assertion to mean anything.
     */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Chooses the first payment option and proceeds; the host then does the WebView's part: it loads the
     * billing page the app opened, following its redirect, and reports the page it ended on.
     */
    static WebView proceed(PaymentOptionsActivity pay) throws Exception {
        // Lets the payment options load before the first row's view is built and clicked.
        run(10);
        ListView options = pay.findViewById(R.id.payment_options_list_view);
        options.getAdapter().getView(0, null, options).performClick();
        pay.findViewById(R.id.proceed_to_payment_button).performClick();
        WebView page = pay.findViewById(R.id.redirect_web_view);
        assertEquals(View.VISIBLE, page.getVisibility());
        // WebView loads nothing under Robolectric, so the URL it was given is fetched for real;
        // HttpURLConnection follows same-protocol redirects, so getURL after reading is the final
        // address handed to onPageFinished.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        c.getInputStream().close();
        shadowOf(page).getWebViewClient().onPageFinished(page, c.getURL().toString());
        return page;
    }

    /**
     * Rent price is always cleared so only the sale price is judged; clicking header_right_text
     * submits the form, which either shows an alert or starts the photos screen.
     */
    static void fill(Activity a, String phone, String email, String size, String sale) {
        ((TextView) a.findViewById(R.id.activity_apd_phone_edt)).setText(phone);
        ((TextView) a.findViewById(R.id.activity_apd_email_edt)).setText(email);
        ((TextView) a.findViewById(R.id.activity_apd_size_edt)).setText(size);
        ((TextView) a.findViewById(R.id.activity_apd_sale_price_edt)).setText(sale);
        ((TextView) a.findViewById(R.id.activity_apd_rentprice_edt)).setText("");
        a.findViewById(R.id.header_right_text).performClick();
    }

    @Test
    public void addListingGoesToPayment() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.add_tab_relative_layout).performClick();
        AddPropertyActivity add = open(AddPropertyActivity.class);
        run(10);
        add.findViewById(R.id.activity_add_proprety_residential_layout).performClick();
        ChoosePropertyTypeActivity type = open(ChoosePropertyTypeActivity.class);
        ListView types = type.findViewById(R.id.activity_choose_prop_listview);
        // Clicking row 0 picks the first property type, which must lead to the location screen.
        types.performItemClick(types.getChildAt(0), 0, 0);
        LocationActivity location = open(LocationActivity.class);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "12 Main St");
        address.setSubAdminArea("Metn");
        address.setCountryName("Lebanon");
        address.setLatitude(33.89);
        address.setLongitude(35.5);
        // The screen's private geocoder is reached by reflection and given one fixed address, so
        // the reverse lookup after the camera move returns it.
        shadowOf((Geocoder) Browse.field(location, "geocoder")).setFromLocation(Collections.singletonList(address));
        // The camera move is what triggers the address lookup; run(20) lets the lookup and its
        // callbacks finish before the header button is clicked.
        Browse.<com.google.android.gms.maps.GoogleMap>field(location, "map").dragCamera(
                com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(33.89, 35.5), 14));
        run(20);
        location.findViewById(R.id.header_right_text).performClick();
        AddPropertyDetailsActivity details = open(AddPropertyDetailsActivity.class);
        run(10);

        fill(details, "", "a@b.co", "100", "1000");
        assertEquals(details.getString(R.string.invalid_phonenumber), alert());
        fill(details, "000", "a@b.co", "100", "1000");
        assertEquals(details.getString(R.string.invalid_phonenumber), alert());
        fill(details, "70123456", "", "100", "1000");
        assertEquals(details.getString(R.string.alert_error_email_missing), alert());
        fill(details, "70123456", "nobody", "100", "1000");
        assertEquals(details.getString(R.string.error_invalid_email), alert());
        fill(details, "70123456", "a@b.co", "0", "1000");
        assertEquals(details.getString(R.string.invalid_size), alert());
        fill(details, "70123456", "a@b.co", ".", "1000");
        assertEquals(details.getString(R.string.invalid_size), alert());
        fill(details, "70123456", "a@b.co", "100", "");
        assertEquals(details.getString(R.string.alert_error_price_missing), alert());
        // With every field valid, submitting starts the photos screen instead of showing an alert.
        fill(details, "70123456", "a@b.co", "100", "250000");
        UploadPhotoActivity photos = open(UploadPhotoActivity.class);
        photos.findViewById(R.id.header_right_text).performClick();
        PaymentOptionsActivity pay = open(PaymentOptionsActivity.class);
        // Leaving the photos screen already saved the draft, as the toast shows, before payment is
        // offered.
        assertEquals(photos.getString(R.string.post_saved_as_draft), ShadowToast.getTextOfLatestToast());
        run(10);
        assertTrue(((ListView) pay.findViewById(R.id.payment_options_list_view)).getAdapter().getCount() > 0);
        // Proceeding before an option is chosen is refused with a toast and opens no page.
        pay.findViewById(R.id.proceed_to_payment_button).performClick();
        assertEquals(pay.getString(R.string.select_payment_option_first), ShadowToast.getTextOfLatestToast());
        WebView page = proceed(pay);
        // Once the page ends where the billing redirect left it, the WebView is hidden again.
        assertEquals(View.GONE, page.getVisibility());
        pay.findViewById(R.id.header_right_text).performClick();
        assertTrue(pay.isFinishing());
        // The listing id is taken from the payment screen's intent, and the backend's stored flags
        // must read draft 1 and paid −1.
        int id = ((HouseItem) pay.getIntent().getSerializableExtra("item")).getId();
        JSONObject item = new JSONObject(http("Items/getOne", "id=" + id, "X-Session", session[0], "X-Device", session[1]))
                .getJSONObject("response").getJSONObject("item");
        assertEquals(1, item.getInt("draft"));
        assertEquals(-1, item.getInt("paid"));
    }

    /** Taps the picker's text and chooses the row at the position in the list dialog it shows. */
    static void pick(android.support.v4.app.FragmentActivity a, int id, int position) throws Exception {
        // run(2) gives the list dialog time to show before its row is clicked.
        a.findViewById(id).performClick();
        run(2);
        Browse.listDialog(a).performItemClick(null, position, 0);
    }

    @Test
    public void aRentTypePickedInArabicReachesTheDraftAsItsValue() throws Exception {
        // The language is set before login so the details screen is built in Arabic; row 1 of its
        // Arabic list must still store the value yearly.
        AppUtils.setLanguage(null, "ar"); // the language the user chose in Settings
        login();
        // The draft carries what the type and location screens would have set, so the details
        // screen can be opened directly.
        HouseItem draft = new HouseItem();
        draft.setSubcategory(new SubCategory("Apartment"));
        draft.setCategoryId("1");
        draft.setSubCategoryId("1");
        draft.setCountry("Lebanon");
        draft.setRegion("Metn");
        draft.setLatitude(33.89);
        draft.setLongitude(35.5);
        AddPropertyDetailsActivity details = Robolectric.buildActivity(AddPropertyDetailsActivity.class,
                new Intent(app, AddPropertyDetailsActivity.class).putExtra("item", draft)).setup().get();
        run(10);
        pick(details, R.id.activity_apd_renttype_txt, 1);
        fill(details, "70123456", "a@b.co", "100", "250000");
        assertEquals("yearly", ((HouseItem) open(UploadPhotoActivity.class).getIntent().getSerializableExtra("item")).getRentType());
    }

    @Test
    public void screensLeftOrTappedBeforeTheirDataCameDoNotCrash() throws Exception {
        // a category card tapped before the categories have come opens nothing yet
        AddPropertyActivity add = Robolectric.buildActivity(AddPropertyActivity.class).create().start().resume().get();
        // The screen was only created, started and resumed, with no requests let through, so the
        // categories cannot have arrived before this tap.
        add.findViewById(R.id.activity_add_proprety_residential_layout).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // the location screen closed before its map is ready
        Robolectric.buildActivity(LocationActivity.class, new Intent(app, LocationActivity.class).putExtra("item", new HouseItem()))
                .create().start().resume().pause().stop().destroy();
    }

    @Test
    public void photosScreenKeepsTheTypedDescriptionWhenRecreated() {
        // The description is typed into the live view; recreate() destroys and rebuilds the
        // activity, so the text has to come back through saved state.
        ActivityController<UploadPhotoActivity> photos = Robolectric.buildActivity(UploadPhotoActivity.class,
                new Intent(app, UploadPhotoActivity.class).putExtra("item", new HouseItem())).setup();
        ((TextView) photos.get().findViewById(R.id.activity_upload_photo_desc_edt)).setText("Sea view");
        photos.recreate();
        assertEquals("Sea view", ((TextView) photos.get().findViewById(R.id.activity_upload_photo_desc_edt)).getText().toString());
    }

    /**
     * A photo view with a border, wider than tall, draws and rebuilds its border over its whole width; one
     * given its own shape and no corner radius lays out.
     */
    @Test
    public void photoBorderSpansAWideView() throws Exception {
        // A plain activity hosts the views, so only RoundedImageView's own code runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        int width = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        RoundedImageView oval = new RoundedImageView(activity);
        // Radius 0 with a custom oval shape must still measure and lay out without throwing.
        oval.setRadius(0);
        oval.setShape(new OvalShape());
        oval.measure(width, height);
        oval.layout(0, 0, 200, 100);

        RoundedImageView photo = new RoundedImageView(activity);
        photo.setStrokeWidth(4);
        content.addView(photo, new FrameLayout.LayoutParams(200, 100));
        photo.measure(width, height);
        photo.layout(0, 0, 200, 100);
        // A one-element array lets the anonymous canvas record the right edge passed to saveLayer.
        float[] layerRight = {0};
        photo.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public int saveLayer(float left, float top, float right, float bottom, Paint paint, int saveFlags) {
                layerRight[0] = right;
                return super.saveLayer(left, top, right, bottom, paint, saveFlags);
            }
        });
        // The layer for a 200 by 100 view must reach x = 200, the full width.
        assertEquals(200, layerRight[0], 0);
        // Detaching and attaching again rebuilds the mask, read by reflection, which must again be
        // 200 wide.
        content.removeView(photo);
        content.addView(photo);
        assertEquals(200, Browse.<Bitmap>field(photo, "maskBitmap").getWidth());
    }
}
