/*
 * Sets up two chat rooms directly at the backend and checks them in the app. The app user adds and
 * pays for a listing and opens a room on listing 1, while a second registered user opens a room on
 * the app user's listing and sends a message. The test reaches the inbox through the More tab and
 * the profile header, then checks the Received and Sent lists and the header toggle. It opens the
 * received room, pulls in new messages by advancing Launcher time, sends a reply, and deletes the
 * sent room by long press. Helpers find fragments recursively, read list contents and pull numeric
 * JSON fields by regex.
 */
package mobi.ixtevan.squaremeter.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.activity.ChatActivity;
import mobi.ixtevan.squaremeter.activity.ChatHistoryActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.auth.Screens;
import mobi.ixtevan.squaremeter.browse.Browse;
import mobi.ixtevan.squaremeter.fragment.InboxFragment;
import mobi.ixtevan.squaremeter.fragment.ProfileFragment;
import mobi.ixtevan.squaremeter.location.DeviceStore;
import mobi.ixtevan.squaremeter.location.SessionStore;
import mobi.ixtevan.squaremeter.model.ChatMessage;

/**
 * Jobs 22-23: the rooms are started at the backend (ItemDetailsTest starts one from a listing): another user
 * asks about the app user's listing (Received), and a room the app user started on a seed listing (Sent).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * An instance is needed because open is not static and reads that instance's app field.
     */
    final AddListingTest screens = new AddListingTest();

    /**
     * Searches depth-first through each fragment and its child manager, returning the first
     * instance of the type or null.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What a list shows: the messages' texts, or the rooms' addresses. */
    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list instead of an exception, so the polling loops can
        // call this before data arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            if (row instanceof ChatMessage) {
                texts.add(((ChatMessage) row).getContent());
            } else if (row != null) {
                texts.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.item_inbox_location_txt)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the first numeric value of the named field: (?s) lets .*? cross lines and the lazy
     * prefix stops at the first match; if the name is absent, the whole text comes back unchanged.
     */
    static String field(String json, String name) {
        return json.replaceAll("(?s).*?\"" + name + "\": *(\\d+).*", "$1");
    }

    @Test
    public void inboxOpensARoomWhereMessagesGoBothWaysAndALongPressDeletesAnother() throws Exception {
        Browse.locate(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.signUpAndVerify(Screens.launch().login, Screens.newEmail());
        String host = Uri.parse(main.getString(R.string.server_url)).getHost();
        // The app's stored session and device for the server host are reused, so the test's own
        // requests act as the logged-in app user.
        String[] me = {"X-Session", SessionStore.getSession(host), "X-Device", DeviceStore.getHostDeviceId(host)};
        // The listing is created from minimal JSON, and its id is then marked paid through the
        // test endpoint.
        String mine = field(AddListingTest.http("Items/add", "data=" + Uri.encode(
                "{\"sub_category_id\":1,\"currency\":\"USD\",\"sale_price\":\"90000\",\"address\":\"Chat Street\"}"), me), "id");
        AddListingTest.http("test/pay?id=" + mine, "");
        // The app user's room on listing 1 is the one the Sent list later shows as Hamra, Beirut.
        AddListingTest.http("chat/Create", "item_id=1", me);
        String email = "b" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // Registration returns the second user's session and device headers, which are used to act
        // as the buyer.
        String[] s = AddListingTest.http("auth/register", "username=" + email + "&password=secret123&fname=Bob&lname=Aoun",
                "X-Device-Uuid", email).split(" ");
        String[] buyer = {"X-Session", s[0], "X-Device", s[1]};
        String room = field(AddListingTest.http("chat/Create", "item_id=" + mine, buyer), "id");
        AddListingTest.http("chat/Send", "chat_room_id=" + room + "&content=Is+it+still+free%3F", buyer);

        main.findViewById(R.id.more_tab_relative_layout).performClick();
        AddListingTest.run(5);
        main.findViewById(R.id.fragment_settings_profile_text_view).performClick();
        AddListingTest.run(5);
        find(main.getSupportFragmentManager(), ProfileFragment.class).getView().findViewById(R.id.header_right_icon).performClick();
        ChatActivity inbox = screens.open(ChatActivity.class);
        assertEquals(View.GONE, inbox.findViewById(R.id.header_center_title).getVisibility());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.header_center_toggle_layout).getVisibility());
        AddListingTest.run(10);
        // The fragments' order in the manager is taken as page order: Received first, Sent second.
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : inbox.getSupportFragmentManager().getFragments()) {
            if (f instanceof InboxFragment) tabs.add(f);
        }
        ListView received = tabs.get(0).getView().findViewById(R.id.fragment_inbox_listview);
        ListView sent = tabs.get(1).getView().findViewById(R.id.fragment_inbox_listview);
        assertEquals(List.of("Chat Street"), texts(received));
        assertEquals(List.of("Hamra, Beirut"), texts(sent));
        // The header's Received/Sent toggle follows the page, and the other page's text can be tapped.
        View receivedTab = inbox.findViewById(R.id.header_received_txt);
        View sentTab = inbox.findViewById(R.id.header_sent_txt);
        ((ViewPager) inbox.findViewById(R.id.chat_viewpager)).setCurrentItem(1);
        // Setting the pager to page 1 alone must select the Sent text, while Received stays
        // clickable to switch back.
        assertTrue(sentTab.isSelected());
        assertFalse(receivedTab.isSelected());
        assertTrue(receivedTab.isClickable());
        receivedTab.performClick();
        AddListingTest.run(5);
        assertTrue(receivedTab.isSelected());
        assertFalse(sentTab.isSelected());

        received.getAdapter().getView(0, null, received).performClick();
        ChatHistoryActivity chat = screens.open(ChatHistoryActivity.class);
        ListView history = chat.findViewById(R.id.activity_chat_history_listview);
        // Polls up to 100 steps for the first message to load.
        for (int i = 0; i < 100 && texts(history).isEmpty(); i++) AddListingTest.run(1);
        assertEquals(List.of("Is it still free?"), texts(history));
        AddListingTest.http("chat/Send", "chat_room_id=" + room + "&content=Can+I+visit%3F", buyer);
        // Moving Launcher time 31000 ms ahead must bring in the buyer's second message with no
        // user action.
        Launcher.run(31000);
        assertEquals(List.of("Is it still free?", "Can I visit?"), texts(history));
        // Tapping send with an empty text box must add no row; only the buyer's next message
        // appears after the next advance.
        chat.findViewById(R.id.activity_chat_history_sendbtn).performClick();
        AddListingTest.http("chat/Send", "chat_room_id=" + room + "&content=Saturday%3F", buyer);
        Launcher.run(31000);
        assertEquals(List.of("Is it still free?", "Can I visit?", "Saturday?"), texts(history));

        ((TextView) chat.findViewById(R.id.activity_chat_history_textbox)).setText("Yes, it is");
        chat.findViewById(R.id.activity_chat_history_sendbtn).performClick();
        // Waits up to 100 steps for the send button to be enabled again before checking the list.
        for (int i = 0; i < 100 && !chat.findViewById(R.id.activity_chat_history_sendbtn).isEnabled(); i++) AddListingTest.run(1);
        assertEquals(List.of("Is it still free?", "Can I visit?", "Saturday?", "Yes, it is"), texts(history));
        // The reply must also be stored at the backend, read back as the buyer.
        assertTrue(AddListingTest.http("chat/GetChats", "chat_room_id=" + room, buyer).contains("Yes, it is"));
        Launcher.run(31000);
        AddListingTest.http("chat/Send", "chat_room_id=" + room + "&content=At+ten%3F", buyer);
        Launcher.run(31000);
        // After two more advances the reply is not repeated and the buyer's new message is
        // appended in order.
        assertEquals(List.of("Is it still free?", "Can I visit?", "Saturday?", "Yes, it is", "At ten?"), texts(history));

        // The Sent list is measured and laid out at 480 by 800 so that its first row view exists
        // to be long-pressed.
        sent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        sent.layout(0, 0, 480, 800);
        sent.getChildAt(0).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(inbox.getString(R.string.delete_conversation_alert), shadowOf(confirm).getMessage().toString());
        // Confirming deletes the Sent room only: Received keeps Chat Street, and the backend no
        // longer lists the Hamra room.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AddListingTest.run(10);
        assertTrue(texts(sent).isEmpty());
        assertEquals(List.of("Chat Street"), texts(received));
        assertFalse(AddListingTest.http("chat/GetRooms", "", me).contains("Hamra"));
    }
}
