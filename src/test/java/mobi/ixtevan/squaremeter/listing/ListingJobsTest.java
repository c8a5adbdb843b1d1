/*
 * Drives the Profile tab's listing jobs end to end under Robolectric. Each test logs in a fresh
 * user through AddListingTest, creates that user's listings directly at the backend over HTTP,
 * then clicks through MainActivity and checks both the screens and the backend's own answers.
 * Backend calls carry the user's session and device headers from user.session. UI reads go through
 * rows, which pumps the looper with run until the list's wrapped HouseAdapter holds the expected
 * count, so checks wait for asynchronous loads instead of assuming them. Each test must set main
 * before any helper that finds views.
 */
package mobi.ixtevan.squaremeter.listing;

import static mobi.ixtevan.squaremeter.listing.AddListingTest.back;
import static mobi.ixtevan.squaremeter.listing.AddListingTest.http;
import static mobi.ixtevan.squaremeter.listing.AddListingTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.EditItemActivity;
import mobi.ixtevan.squaremeter.activity.ItemDetailsActivity;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.PaymentOptionsActivity;
import mobi.ixtevan.squaremeter.adapter.HouseAdapter;
import mobi.ixtevan.squaremeter.location.AppUtils;

/** Jobs 16-19 from the Profile tab: see my listings, pay for one, edit it and delete it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Supplies login(), open(), and session, whose two entries are the session and device ids.
     * JUnit makes a new test instance for each test, so each test gets its own user.
     */
    final AddListingTest user = new AddListingTest();
    /**
     * Null until a test assigns user.login(); profile, rows and the tests' findViewById calls all
     * read it.
     */
    MainActivity main;

    /** The new user's listing at the backend: a draft, put online by the billing service when asked; its id. */
    int listing(boolean online) throws Exception {
        // The image url is built from server_url, so the listing's image points at the same
        // backend the requests go to.
        String data = "{\"data\": {\"sub_category_id\": 1, \"currency\": \"USD\", \"rent_type\": \"monthly\", \"rent_price\": \"900\","
                + " \"size_type\": \"meter\", \"size\": \"80\", \"nb_bedrooms\": \"2\", \"nb_bathrooms\": \"1\", \"floor_level\": \"3\","
                + " \"country\": \"Lebanon\", \"region\": \"Beirut\", \"address\": \"Hamra, Beirut\", \"latitude\": 33.89, \"longitude\": 35.5,"
                + " \"details\": \"Sunny flat\", \"images\": [{\"image_url\": \"" + app.getString(R.string.server_url) + "img/2E86DE.png\"}]}}";
        // item() yields null if the backend sent no item, and getInt then throws, so a failed
        // creation stops the test here. A successful call gives the new id.
        int id = item(http("Items/add", data, "X-Session", user.session[0], "X-Device", user.session[1])).getInt("id");
        if (online) {
            // Without this call the listing stays a draft; it is passed only the id in the query.
            http("test/pay?id=" + id, "");
        }
        return id;
    }

    static JSONObject item(String answer) throws Exception {
        // optJSONObject gives null when "item" is absent or not an object, which is how backend()
        // reports a deleted listing. A missing "response" still throws.
        return new JSONObject(answer).getJSONObject("response").optJSONObject("item");
    }

    /** The listing as the backend serves it to its owner; null once deleted. */
    JSONObject backend(int id) throws Exception {
        // Asks as the owner, so the answer reflects the owner's view of the listing.
        return item(http("Items/getOne", "id=" + id, "X-Session", user.session[0], "X-Device", user.session[1]));
    }

    /** The Profile tab, as reached from the bottom bar's More tab; its listings once it shows the given number. */
    HouseAdapter<?> profile(int count) throws Exception {
        main.findViewById(R.id.more_tab_relative_layout).performClick();
        // Lets the More tab's screen come up before its profile entry is looked up and clicked.
        run(2);
        main.findViewById(R.id.fragment_settings_profile_text_view).performClick();
        return rows(count);
    }

    /** The Profile list once it holds the given number of rows. */
    HouseAdapter<?> rows(int count) throws Exception {
        ListView list = main.findViewById(R.id.fragment_profile_listview);
        // Up to 300 checks, each failed one followed by run(1) through the for-update clause.
        // Equality is exact: waiting for 12 while the list holds 13 never matches and ends in the
        // error.
        for (int i = 0; i < 300; i++, run(1)) {
            if (list.getAdapter() != null) {
                // The list carries a header, so its adapter is a HeaderViewListAdapter; the
                // HouseAdapter it wraps holds the rows.
                HouseAdapter<?> rows = (HouseAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                if (rows.getCount() == count) {
                    return rows;
                }
            }
        }
        throw new AssertionError("no " + count + " rows");
    }

    static View row(HouseAdapter<?> rows, int position) {
        // A null convertView makes the adapter bind a new row each time, so clicks land on
        // listeners set in this binding. Binding the last position is also how the paging tests
        // make a row show.
        return rows.getView(position, null, new ListView(rows.context));
    }

    static String status(HouseAdapter<?> rows, int position) {
        return text(row(rows, position), R.id.item_houses_status_txt);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if root
        // has no such view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the row's Edit button. */
    static void edit(HouseAdapter<?> rows, int position) {
        row(rows, position).findViewById(R.id.item_houses_favorite_img).performClick();
    }

    String rent(int state) {
        // Builds the expected status: the for_rent string, a comma and a space, then the given
        // state's string.
        return app.getString(R.string.for_rent) + ", " + app.getString(state);
    }

    @Test
    public void profileShowsMyDetailsAndListingsAndADueOneGoesToPaymentWhereDeletePostDeletesIt() throws Exception {
        main = user.login();
        int online = listing(true);
        // nanoTime makes the viewer's email new on every run, so registering it cannot collide
        // with an existing account.
        String viewer = "v" + System.nanoTime() + "@example.com";
        // The answer is "session device" separated by a space, so s[0] and s[1] feed the viewer's
        // headers below.
        String[] s = http("auth/register", "username=" + viewer + "&password=secret123&fname=Bob&lname=Aoun", "X-Device-Uuid", viewer).split(" ");
        // A view by another user, which the profile should count as 1.
        http("Items/HasViewed", "id=" + online, "X-Session", s[0], "X-Device", s[1]);
        // Created last, so it is the newest and is expected at row 0.
        int due = listing(false);
        http("payment?id=" + due + "&payment_option=1", null); // a payment page the billing service answered unpaid
        HouseAdapter<?> rows = profile(2);
        View tab = main.findViewById(R.id.fragment_profile_listview);
        // Climbs from the list to the first ancestor holding the header; that ancestor is the
        // profile tab whose counters are read below.
        while (tab.findViewById(R.id.header_center_title) == null) {
            tab = (View) tab.getParent();
        }
        assertEquals("Ann Lee", text(tab, R.id.header_center_title));
        assertEquals("2", text(tab, R.id.fragment_profile_posts_values_txt));
        assertEquals("1", text(tab, R.id.fragment_profile_views_values_txt));
        // Newest first: the unpaid listing tops the list and the paid one follows.
        assertEquals(rent(R.string.draft), status(rows, 0));
        assertEquals(rent(R.string.online), status(rows, 1));

        // Editing an unpaid listing first asks for payment through a dialog instead of opening the
        // editor.
        edit(rows, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.pay_to_edit_message), text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PaymentOptionsActivity pay = user.open(PaymentOptionsActivity.class);
        // Gives the payment screen time to load before its delete option is clicked.
        run(10);
        pay.findViewById(R.id.delete_post_text_view).performClick();
        back(main, pay);
        assertNull(backend(due));
        // Re-polls because the list reloads after the deletion; only the paid listing remains.
        assertEquals(rent(R.string.online), status(rows(1), 0));
    }

    @Test
    public void profileLoadsTheNextPageOfListingsWhenItsLastRowShows() throws Exception {
        main = user.login();
        // Thirteen listings are one more than the first page holds, which profile(12) shows.
        for (int i = 0; i < 13; i++) {
            listing(false);
        }
        // Binding row 11, the last of 12, makes the list ask for the next page; rows(13) then
        // waits for that page's single listing.
        row(profile(12), 11);
        rows(13);
    }

    @Test
    public void anEmptyNextPageKeepsTheListingsAlreadyShown() throws Exception {
        main = user.login();
        // Created first, so it is the oldest and falls alone onto the second page.
        int oldest = listing(false);
        for (int i = 0; i < 12; i++) {
            listing(false);
        }
        HouseAdapter<?> rows = profile(12);
        // After this deletion the second page comes back empty.
        http("Items/delete", "id=" + oldest, "X-Session", user.session[0], "X-Device", user.session[1]); // from another device
        row(rows, 11);
        // Gives the empty page time to arrive; the count must still be 12, not cleared.
        run(20);
        assertEquals(12, rows.getCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theEditButtonsPaddingIsItsDimensionOnADenseScreen() throws Exception {
        main = user.login();
        listing(false);
        View edit = row(profile(1), 0).findViewById(R.id.item_houses_favorite_img);
        // At xhdpi a dp value is scaled by 2, so an unscaled padding would not match these pixel
        // offsets.
        assertEquals(app.getResources().getDimensionPixelOffset(R.dimen.padding_small), edit.getPaddingLeft());
        assertEquals(app.getResources().getDimensionPixelOffset(R.dimen.padding_xsmall), edit.getPaddingTop());
    }

    @Test
    public void settingsOfferLoginOnceTheSessionHasNoUserAndLoggingInThereRefreshesTheProfile() throws Exception {
        main = user.login();
        // The new user has no listings yet.
        profile(0);
        View tab = main.findViewById(R.id.fragment_profile_listview);
        while (tab.findViewById(R.id.header_center_title) == null) {
            tab = (View) tab.getParent();
        }
        // Waits up to 100 turns for the counter to show 0, so the later check for 1 proves a
        // refresh.
        for (int i = 0; i < 100 && !"0".equals(text(tab, R.id.fragment_profile_posts_values_txt)); i++) {
            run(1);
        }
        listing(false); // from another device
        // Read before logout, which leaves Session without this user.
        String email = Session.getUser().getEmail();
        Session.getInstance().logout(); // as leaving the edit profile screen that asked for an email does
        main.findViewById(R.id.more_tab_relative_layout).performClick();
        run(10);
        TextView logout = main.findViewById(R.id.fragment_settings_logout_txt);
        assertEquals(app.getString(R.string.settings_login), logout.getText().toString());
        // With no user the settings screen turns its logout entry into a login entry and hides the
        // password entry.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_settings_pass_txt).getVisibility());

        logout.performClick();
        LoginActivity login = user.open(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_activity_email_edt)).setText(email);
        ((TextView) login.findViewById(R.id.login_activity_pass_edt)).setText("secret123");
        login.findViewById(R.id.login_activity_signin_btn).performClick();
        back(main, login);
        run(10);
        main.findViewById(R.id.fragment_settings_profile_text_view).performClick();
        // The listing made over HTTP reaches the counter only if logging in reloads the profile.
        for (int i = 0; i < 100 && !"1".equals(text(tab, R.id.fragment_profile_posts_values_txt)); i++) {
            run(1);
        }
        assertEquals("1", text(tab, R.id.fragment_profile_posts_values_txt));
    }

    @Test
    public void editLoadsTheListingSendsTheChangesThenPaymentPutsItOnlineAndItsDetailsShowThem() throws Exception {
        main = user.login();
        int id = listing(false);
        edit(profile(1), 0);
        EditItemActivity edit = user.open(EditItemActivity.class);
        // Lets the editor load the stored listing into its fields.
        run(20);
        assertEquals("Hamra, Beirut", text(edit.getWindow().getDecorView(), R.id.activity_edit_item_select_location_txt));
        // The listing has one image, so only the first image slot is selected.
        assertTrue(((View) edit.findViewById(R.id.item_upload_image_img).getParent()).isSelected());
        assertFalse(((View) edit.findViewById(R.id.item_upload_image1_img).getParent()).isSelected());
        // A draft's action button reads proceed_to_payment.
        assertEquals(app.getString(R.string.proceed_to_payment), text(edit.getWindow().getDecorView(), R.id.renew_subscription_text_view));

        ((TextView) edit.findViewById(R.id.activity_apd_email_edt)).setText("");
        // The header's right text saves; with the email emptied it must stop with the
        // missing-email alert.
        edit.findViewById(R.id.header_right_text).performClick();
        assertEquals(app.getString(R.string.alert_error_email_missing), AddListingTest.alert());
        ((TextView) edit.findViewById(R.id.activity_apd_email_edt)).setText("ann@example.com");
        ((TextView) edit.findViewById(R.id.activity_apd_size_edt)).setText(".");
        // A lone "." is not a number, so the size check rejects it.
        edit.findViewById(R.id.header_right_text).performClick();
        assertEquals(app.getString(R.string.invalid_size), AddListingTest.alert());
        ((TextView) edit.findViewById(R.id.activity_apd_size_edt)).setText("95");
        ((TextView) edit.findViewById(R.id.activity_upload_photo_desc_edt)).setText("New kitchen");
        // Sends the edits and opens payment; the backend already holds the new details when the
        // payment screen opens.
        edit.findViewById(R.id.renew_subscription).performClick();
        PaymentOptionsActivity pay = user.open(PaymentOptionsActivity.class);
        assertEquals("New kitchen", backend(id).getString("details"));
        http("test/pay?id=" + id, ""); // the billing service takes the user's payment
        AddListingTest.proceed(pay);
        back(edit, pay);
        back(main, edit);
        HouseAdapter<?> rows = rows(1);
        // Waits up to 100 turns for the list to reload with the paid status.
        for (int i = 0; i < 100 && !rent(R.string.online).equals(status(rows, 0)); i++) {
            run(1);
        }
        assertEquals(rent(R.string.online), status(rows, 0));
        row(rows, 0).performClick();
        ItemDetailsActivity details = user.open(ItemDetailsActivity.class);
        run(10);
        assertEquals("New kitchen", text(details.getWindow().getDecorView(), R.id.activity_item_dts_desc_txt));
        // The space text holds more than the number, so only containment is checked.
        assertTrue(text(details.getWindow().getDecorView(), R.id.activity_item_dts_space_txt).contains("95"));
    }

    @Test
    public void editInArabicShowsTheStoredRentTypeAndSendsThePickedOnesValue() throws Exception {
        AppUtils.setLanguage(null, "ar"); // the language the user chose in Settings
        main = user.login();
        int id = listing(false);
        edit(profile(1), 0);
        EditItemActivity edit = user.open(EditItemActivity.class);
        run(20);
        // The stored monthly value appears as the current language's label for it.
        assertEquals(edit.getString(R.string.add_property_monthly), text(edit.getWindow().getDecorView(), R.id.activity_apd_renttype_txt));
        // Picks the option at index 1; the backend must then store the value "yearly", not the
        // Arabic label.
        AddListingTest.pick(edit, R.id.activity_apd_renttype_txt, 1);
        edit.findViewById(R.id.renew_subscription).performClick();
        user.open(PaymentOptionsActivity.class);
        assertEquals("yearly", backend(id).getString("rent_type"));
        // a new app starts with no images in memory, but here the loader outlives the test's app
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }

    @Test
    public void deleteTakesADraftAtOnceAndAnOnlineListingAfterAReason() throws Exception {
        main = user.login();
        int online = listing(true);
        int draft = listing(false);
        // The draft is newest, so row 0; deleting it needs no reason and returns to main at once.
        edit(profile(2), 0);
        EditItemActivity edit = user.open(EditItemActivity.class);
        run(10);
        edit.findViewById(R.id.activity_edit_item_delete_txt).performClick();
        back(main, edit);
        assertNull(backend(draft));

        edit(rows(1), 0);
        edit = user.open(EditItemActivity.class);
        run(10);
        edit.findViewById(R.id.activity_edit_item_delete_txt).performClick();
        // A paid listing asks for a reason before it is deleted.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.deletion_reasons_picker).getVisibility());
        edit.findViewById(R.id.changed_my_mind_option_rl).performClick();
        edit.findViewById(R.id.submit_property_deletion_reason).performClick();
        back(main, edit);
        assertNull(backend(online));
        // Waits until the list is empty.
        rows(0);
    }
}
