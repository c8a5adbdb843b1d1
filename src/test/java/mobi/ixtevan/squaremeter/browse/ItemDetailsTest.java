/*
 * Tests a listing's details screen, opened from Home's first row. The first test checks that the
 * backend's view, share and contact counters each rise by one, polled through count. It also
 * checks that the image pager and the map are filled, and that the image, share and call actions
 * start the expected screens. The heart must favourite the listing at the backend, and must send a
 * logged-out user to LoginActivity; in between, a second screen runs its whole lifecycle before
 * its map is ready. The second test picks the chat option and checks that the owner's chat rooms
 * at the backend carry the message that was sent.
 */
package mobi.ixtevan.squaremeter.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.ChatHistoryActivity;
import mobi.ixtevan.squaremeter.activity.ImageBannerDetailsActvity;
import mobi.ixtevan.squaremeter.activity.ItemDetailsActivity;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.model.HouseItem;

/** Jobs 11-12: a listing's details, its images and map, share, contact and favourite, counted by the backend. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailsTest {

    @Test
    public void detailsShowTheListingAndTheBackendCountsViewsSharesAndContacts() throws Exception {
        String email = Browse.newUser();
        Browse.login(email, "secret1");
        MainActivity main = Browse.home();
        ListView list = main.findViewById(R.id.fragment_home_listview);
        HouseItem row = (HouseItem) list.getAdapter().getItem(list.getHeaderViewsCount());
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        ItemDetailsActivity details = Browse.next(ItemDetailsActivity.class);
        // Opening the details screen must raise the view count by exactly one.
        assertEquals(row.getNbOfViews() + 1, count(details, "nb_of_views", row.getNbOfViews()));
        ViewPager images = details.findViewById(R.id.activity_item_dts_viewpager);
        assertEquals(2, images.getAdapter().getCount());
        GoogleMap map = Browse.field(details, "map");
        // The marker sits at the first seed listing's latitude, the same 33.8966 that Browse uses
        // for the device fix.
        assertEquals(33.8966, map.getMarkers().get(0).getPosition().latitude, 1e-6);

        // Clicking the first image must start ImageBannerDetailsActvity; Browse.started throws if
        // a different screen starts.
        images.getChildAt(0).performClick();
        assertEquals(ImageBannerDetailsActvity.class.getName(), Browse.started(ImageBannerDetailsActvity.class).getComponent().getClassName());

        // Share starts a chooser. The header's right text opens the contact dialog, whose first
        // option starts a tel: intent, and the backend's share and contact counters must each rise
        // by one.
        details.findViewById(R.id.share_post_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).getNextStartedActivity().getAction());
        details.findViewById(R.id.header_right_text).performClick();
        Launcher.run(500);
        ListView options = Browse.listDialog(details);
        options.performItemClick(null, 0, 0);
        assertEquals("tel:+96170000000", shadowOf(details).getNextStartedActivity().getDataString());
        assertEquals(row.getNbOfShares() + 1, count(details, "nb_of_shares", row.getNbOfShares()));
        assertEquals(row.getNbOfContacts() + 1, count(details, "nb_of_contacts", row.getNbOfContacts()));

        // The heart is selected at once on click, and the new user's favourites at the backend
        // then hold exactly one listing.
        details.findViewById(R.id.imageView_favorites).performClick();
        assertTrue(details.findViewById(R.id.imageView_favorites).isSelected());
        assertEquals(1, Browse.backend("Favorites/get", "page=1", Browse.session(email, "secret1"))
                .getJSONObject("response").getJSONArray("items").length());

        // closed before its map is ready
        Robolectric.buildActivity(ItemDetailsActivity.class, details.getIntent()).create().start().resume().pause().stop().destroy();

        // With the session marked logged out, a fresh details screen built from the same intent
        // must send a heart tap to the login screen instead.
        Session.setLoggedIn(false);
        details = Robolectric.buildActivity(ItemDetailsActivity.class, details.getIntent()).setup().get();
        details.findViewById(R.id.imageView_favorites).performClick();
        Browse.started(LoginActivity.class);
    }

    @Test
    public void contactOffersAChatWithTheOwnerWhoGetsTheMessage() throws Exception {
        Browse.login(Browse.newUser(), "secret1");
        MainActivity main = Browse.home();
        ListView list = main.findViewById(R.id.fragment_home_listview);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        ItemDetailsActivity details = Browse.next(ItemDetailsActivity.class);
        details.findViewById(R.id.header_right_text).performClick();
        Launcher.run(500);
        ListView options = Browse.listDialog(details);
        // The third contact option is the chat. Its screen sends the typed message, which must
        // then appear in the owner's rooms, read through the owner's own session.
        assertEquals(details.getString(R.string.chat), options.getAdapter().getItem(2).toString());
        options.performItemClick(null, 2, 0);
        ChatHistoryActivity chat = Browse.next(ChatHistoryActivity.class);
        ((TextView) chat.findViewById(R.id.activity_chat_history_textbox)).setText("Is it still free?");
        chat.findViewById(R.id.activity_chat_history_sendbtn).performClick();
        Launcher.run(2000);
        assertTrue(Browse.backend("chat/GetRooms", "", Browse.session("owner@example.com", "owner123"))
                .toString().contains("Is it still free?"));
    }

    /** A count of the listing as the backend holds it, once the app's requests have raised it. */
    private static int count(ItemDetailsActivity details, String key, int before) throws Exception {
        // The listing id comes from the HouseItem carried in the details intent, and the backend's
        // copy is read through the owner's session.
        int id = ((HouseItem) details.getIntent().getSerializableExtra("house_item")).getId();
        String[] owner = Browse.session("owner@example.com", "owner123");
        // Makes up to 21 reads, running the app's queued work between them. It returns the first
        // value above before, or on the last try whatever the backend holds, so the caller's
        // assertion reports it; with before 5, it returns 6 as soon as the backend shows 6.
        for (int i = 0; ; i++) {
            JSONObject item = Browse.backend("Items/getOne", "id=" + id, owner).getJSONObject("response").getJSONObject("item");
            int n = item.getInt(key);
            if (n > before || i == 20) return n;
            Launcher.run(200);
        }
    }
}
