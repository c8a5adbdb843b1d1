/*
 * Drives the notifications tab end to end. A paid listing is created through a backend session for
 * the owner, and the owner logs in. The tab icon must then show the unread drawable. Clicking the
 * tab loads a list whose last row must be the new listing's notification, whose push id the
 * session now holds. Clicking that row must start the details screen for the same listing.
 */
package mobi.ixtevan.squaremeter.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.ItemDetailsActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.PushNotification;

/** Job 14: the notifications tab lists the backend's messages, marks new ones unread, and opens a listing. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void aNewMessageIsUnreadUntilTheTabShowsItAndOpensItsListing() throws Exception {
        int id = Browse.paidListing(Browse.session("owner@example.com", "owner123"), 33.9, 35.5, "Mar Mikhael");
        Browse.login("owner@example.com", "owner123");
        MainActivity main = Browse.home();
        ImageView icon = main.findViewById(R.id.featured_image_view);
        // The icon is checked before the tab is opened, because the unread drawable is expected
        // only while the newest message has not been shown.
        assertEquals(R.drawable.featured_unread, shadowOf(icon.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.featured_tab_relative_layout).performClick();
        Launcher.run(2000);
        ListView list = main.findViewById(R.id.featuredList);
        // Header rows take adapter positions too, so the last data row is headers + rows − 1; one
        // header and five rows give position 5.
        int last = list.getHeaderViewsCount() + HomeTest.rows(list) - 1;
        PushNotification newest = (PushNotification) list.getAdapter().getItem(last);
        assertEquals(id, newest.getPostId());
        assertEquals(newest.getPushId(), Session.getPushId());

        list.performItemClick(null, last, 0);
        Intent details = Browse.started(ItemDetailsActivity.class);
        assertEquals(id, ((HouseItem) details.getSerializableExtra("house_item")).getId());
    }
}
