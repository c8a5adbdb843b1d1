/*
 * Checks favourites end to end against the backend. The first test seeds twelve paid listings in
 * Cairo from the owner's session and favourites each one for a new user at the backend. It then
 * favourites Home's first row with its heart, so the Favourites tab must reach thirteen
 * favourites: twelve at first, and one more once a later page is fetched. It next confirms a
 * removal through the alert and checks that the backend no longer lists that listing. The second
 * test shows that a heart stays unset when the backend refuses the request for a deleted listing,
 * or when the user is logged out.
 */
package mobi.ixtevan.squaremeter.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.model.HouseItem;

/** Jobs 12-13: a row's heart favourites a listing; the Favourites tab lists them page by page and asks before removing one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void aRowsHeartFavouritesAndTheTabPagesAndAsksBeforeRemoving() throws Exception {
        String email = Browse.newUser();
        Browse.login(email, "secret1");
        String[] owner = Browse.session("owner@example.com", "owner123");
        String[] me = Browse.session(email, "secret1");
        // The listings are placed in Cairo, away from the Beirut fix Home opens at, and each is
        // favourited through the user's own session headers.
        for (int i = 0; i < 12; i++) {
            int id = Browse.paidListing(owner, 30.0444, 31.2357, "Cairo " + i);
            Browse.backend("Favorites/update", "id=" + id, me);
        }
        MainActivity main = Browse.home();
        ListView home = main.findViewById(R.id.fragment_home_listview);
        // The first row after the header views is built and its heart is clicked, favouriting
        // Home's top listing from the list itself.
        home.getAdapter().getView(home.getHeaderViewsCount(), null, home).findViewById(R.id.item_houses_favorite_img).performClick();
        Launcher.run(2000);

        main.findViewById(R.id.favorite_tab_relative_layout).performClick();
        Launcher.run(2000);
        ListView list = main.findViewById(R.id.fragment_favorites_listview);
        assertEquals(12, HomeTest.rows(list));
        // The listing just favourited from Home, at Hamra, Beirut, is expected in the tab's first
        // row.
        HouseItem first = (HouseItem) list.getAdapter().getItem(0);
        assertEquals("Hamra, Beirut", first.getAddress());
        // Building the view of the last loaded row, at index 11, triggers the next page; after the
        // run the thirteenth favourite has been appended.
        list.getAdapter().getView(11, null, list);
        Launcher.run(2000);
        assertEquals(13, HomeTest.rows(list));

        // Tapping a favourite's heart asks for confirmation; clicking the latest alert's positive
        // button removes it, so the count drops back to twelve and the backend's favourites,
        // fetched 50 per page, no longer mention Hamra.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_houses_favorite_img).performClick();
        Launcher.run(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.run(2000);
        assertEquals(12, HomeTest.rows(list));
        assertTrue(!Browse.backend("Favorites/get", "page=1&per_page=50", me).toString().contains("Hamra"));
    }

    @Test
    public void aHeartRefusedByTheBackendOrTappedLoggedOutStaysAsItWas() throws Exception {
        String[] owner = Browse.session("owner@example.com", "owner123");
        int gone = Browse.paidListing(owner, 33.897, 35.483, "Gone street");
        Browse.login(Browse.newUser(), "secret1");
        MainActivity main = Browse.home();
        ListView home = main.findViewById(R.id.fragment_home_listview);
        int row = home.getHeaderViewsCount();
        // The scan starts after the header views and walks row by row to the listing that is about
        // to be deleted; it has no upper bound, so it relies on that listing being loaded.
        while (!"Gone street".equals(((HouseItem) home.getAdapter().getItem(row)).getAddress())) {
            row++;
        }
        // The listing is deleted at the backend after Home has loaded it, so its row still shows
        // but the favourite request for it fails; the dialog that follows is dismissed and the
        // row's flag must still be false.
        Browse.backend("Items/delete", "id=" + gone + "&reason=1", owner);
        home.getAdapter().getView(row, null, home).findViewById(R.id.item_houses_favorite_img).performClick();
        Launcher.run(2000);
        ShadowDialog.getLatestDialog().dismiss();
        Launcher.run(500);
        assertFalse(((HouseItem) home.getAdapter().getItem(row)).isFavorite());

        Session.getInstance().logout(); // as leaving the edit profile screen that asked for an email does
        // After logout the first data row's heart is tapped again and must also leave its listing
        // unfavourited.
        row = home.getHeaderViewsCount();
        home.getAdapter().getView(row, null, home).findViewById(R.id.item_houses_favorite_img).performClick();
        Launcher.run(500);
        assertFalse(((HouseItem) home.getAdapter().getItem(row)).isFavorite());
    }
}
