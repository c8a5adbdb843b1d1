/*
 * Shows one chat conversation about a property and lets the user send messages to it. onCreate2
 * picks one of two routes from the intent. A bundle carrying an item id string sets hasItemId and
 * makes initApiClient load the chat room first. Otherwise the property, room id and owner come as
 * direct extras, and the history is loaded immediately. Messages accumulate in `messages`:
 * loadHistory pages using the first entry's id, and sendMessage appends a pending entry and sends
 * the id of the entry before it. refreshRunnable is posted 30 seconds after each resume, removed
 * on pause and before every send or load, and posted immediately when a "refresh_chat_broadcast"
 * arrives. updateList creates the adapter and the property header row on its first call and only
 * swaps items afterwards.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.adapter.ChatHistoryAdapter;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.ChatMessage;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.User;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFImageButton;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;


public class ChatHistoryActivity extends BaseActivity {

    ArrayList<ChatMessage> messages;
    ChatMessage pendingMessage;
    User owner;
    HouseItem chatItem;
    FilterObject filter;
    private Currency filterCurrency;

    /**
     * The same instance is used for every post and removeCallbacks, so only one poll is queued at
     * a time.
     */
    Runnable refreshRunnable = new ChatHistoryPollRunnable(this);

    private Currency usdCurrency;
    FFTextView messageText;
    FFTextView sizeText;
    FFTextView locationText;
    View middleLayout;
    LoadMoreListView listView;
    ChatHistoryAdapter chatAdapter;
    /**
     * Used as the id in the chat-room, history and send requests. It stays 0 if the intent
     * supplies none, or if parsing the bundle's string fails.
     */
    int itemId = 0;
    FFImageButton sendButton;
    FFEditText messageBox;
    private View headerView;
    /**
     * Chooses the start-up route in initApiClient: true loads the chat room, false loads the
     * history directly.
     */
    boolean hasItemId = false;

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        setTransitionAnimations(R.anim.slide_right_to_left_enter, R.anim.slide_right_to_left_exit, R.anim.slide_left_to_right_enter, R.anim.slide_left_to_right_exit);
        super.onCreate2(savedInstanceState);
        filter= Session.getFilterObject();
        filterCurrency = filter.getCurrency();
        usdCurrency = Session.getCurrencyUsd();

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra");

        // With neither the bundle nor the room-id extra, both fields keep their defaults (itemId
        // 0, hasItemId false), and the history is requested for id 0.
        if(bundle!=null || intent.hasExtra("extra_chat_details_room_id")) {
                if (bundle != null && bundle.containsKey("extra_chat_details_item_id")) {
                    try {
                        // The id arrives as a string. A parse failure is swallowed and itemId
                        // stays 0, but hasItemId is still set to true below.
                        itemId = Integer.parseInt(bundle.getString("extra_chat_details_item_id"));

                    } catch (Exception e) {

                    }
                    hasItemId = true;
                } else {
                    chatItem = (HouseItem) intent.getSerializableExtra("extra_chat_details_property");
                    // Falls back to -1 when the extra is missing.
                    itemId = intent.getIntExtra("extra_chat_details_room_id", -1);
                    try {
                        itemId = intent.getIntExtra("extra_chat_details_room_id", -1);
                    } catch (Exception e) {

                    }
                    owner = (User) intent.getSerializableExtra("extra_chat_details_owner");
                    hasItemId = false;
                }
        }

    }

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        super.initApiClient(savedInstanceState);
        listView = (LoadMoreListView) this.findViewById(R.id.activity_chat_history_listview);
        sendButton = (FFImageButton) this.findViewById(R.id.activity_chat_history_sendbtn);
        // Inflated without a parent because it is later added as the list's header row; the three
        // text views below are looked up inside it.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_inbox, null);
        messageBox = (FFEditText) this.findViewById(R.id.activity_chat_history_textbox);
        middleLayout = headerView.findViewById(R.id.item_inbox_middle_layout);
        locationText = (FFTextView) headerView.findViewById(R.id.item_inbox_location_txt);
        sizeText = (FFTextView) headerView.findViewById(R.id.item_inbox_sizetxt);
        messageText = (FFTextView) headerView.findViewById(R.id.item_inbox_message_txt);
        initHeader();
        // The page size of 20 is what loadHistory passes to getChatHistory together with
        // pageNumber.
        setPageSize(20);
        if(!hasItemId) {
            loadHistory();
            // On this route the send button's listener is set here. The chat-room route does not
            // set it in this method.
            sendButton.setOnClickListener(new ChatHistoryBackClickListener(this));
        }else{
            loadChatRoom();
        }
       registerReceiver("refresh_chat_broadcast");
    }


    final void sendMessage() {
        String message = messageBox.getText().toString();
        // Empty text sends nothing and leaves the poll queued.
        if (message.length() > 0) {
            // Cancels any queued poll so it cannot run while the send is in flight.
            handler.removeCallbacks(refreshRunnable);
            addPendingMessage(message);
            // Stays -1 when the new message is the only entry. With three entries after the add,
            // it takes the id at index 1.
            int messageId = -1;

            // the last entry is the message that was just added
            if (messages != null && messages.size() > 1)
                messageId = messages.get(messages.size() - 2).getId();

            messageBox.setText("");
            ApiRequest sendMessage = ApiRequests.sendMessage(this, itemId, message, messageId);
            sendMessage.setCallback(new ChatHistorySendCallback(this, this));
            // No loading indicator appears, because the pending message is already visible in the
            // list.
            sendMessage.setLoaderSuppressed(true);
            sendMessage.start();
        }

    }

    private void addPendingMessage(String message) {
        try {
            // The message is tagged with the current user's id. Any exception in this block is
            // only printed, and sendMessage still clears the box and sends.
            pendingMessage = new ChatMessage(message, Session.getUser().getId());
            if (messages == null)
                messages = new ArrayList<>();
            messages.add(pendingMessage);
            updateList(0, true);
            // The button is disabled and given its disabled image while the pending message is
            // outstanding.
            sendButton.setEnabled(false);
            sendButton.setImageResource(R.drawable.sent_button_disabled);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_chat_history;
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setHeaderTitle(getString(R.string.chat), R.color.dark_grey);
        header.setHeaderImage(R.drawable.small_black_logo, null);
        header.setHeaderDivider(true);
    }

    final void loadHistory() {
        handler.removeCallbacks(refreshRunnable);
        // -1 asks for the first page. Afterwards the id of the first list entry is sent, and the
        // callback also receives it.
        int lastId = -1;
        if (messages != null && messages.size() > 0) {
            lastId = messages.get(0).getId();
        }
        ApiRequest request = ApiRequests.getChatHistory(this, itemId, pageSize, pageNumber, lastId);
        request.setCallback(new ChatHistoryLoadCallback(this, this, lastId));
        // Only the first load, with an empty list, shows the loader; later page and poll loads run
        // silently.
        if (messages != null && messages.size() > 0)
            request.setLoaderSuppressed(true);
        request.start();
    }

    /**
     * offset is added to the first visible position so the view stays in place after items are
     * inserted above it, while scrollToBottom jumps to the last item instead. The first call
     * creates the adapter, attaches the header row and binds the property details.
     */
    void updateList(int offset, boolean scrollToBottom) {
        if (chatAdapter == null) {
            chatAdapter = new ChatHistoryAdapter(context, messages);
            chatAdapter.setListener(this);
            listView.setAdapter(chatAdapter);
            listView.addHeaderView(headerView);
            // On first display the list starts at its last row, the newest end.
            listView.setSelection(listView.getCount() - 1);
            listView.showHeader();
            bindItemHeader();
        } else {
            int currentPosition = listView.getFirstVisiblePosition() + offset;
            AppUtils.log("position" + currentPosition);
            chatAdapter.setItems(messages);
            if (!scrollToBottom)
                listView.setSelection(currentPosition);
            else
                listView.setSelection(chatAdapter.getCount() - 1);

        }
        // The header loader is hidden in both branches, which ends any spinner that loadNextPage
        // showed.
        listView.hideHeaderLoader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        // Clears the flag before loading so repeated scroll events do not start overlapping
        // history requests.
        if (pendingRefresh) {
            pendingRefresh = false;
            listView.showHeaderLoader();
            loadHistory();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first poll after resuming waits 30000 ms (30 seconds); the broadcast path posts
        // without delay.
        handler.postDelayed(refreshRunnable, 30000);
    }

    // Fills the list header with the property the chat is about.
    private void bindItemHeader() {
        findViewById(R.id.item_inbox_divider).setVisibility(View.GONE);
        findViewById(R.id.item_inbox_status_img).setBackgroundResource(0);
        middleLayout.setVisibility(View.GONE);
        // chatItem must be non-null by this point, since its address, size and price fill the
        // header row.
        locationText.setTextOrGone(chatItem.getAddress());
        AppUtils.setSizeText(context, chatItem, filter, sizeText);
        // The price is shown in the message text view using the USD currency and the filter
        // currency read in onCreate2.
        AppUtils.setPriceText(this, chatItem, messageText, usdCurrency, filterCurrency);
        messageText.setTextColor(ContextCompat.getColor(this, R.color.green));
        headerView.setOnClickListener(new ItemDetailsClickListener(this));

    }


    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, MainActivity is started in a cleared task,
        // so leaving the chat lands on the main screen instead of closing the app.
        if (isTaskRoot()) {
            Intent intent = new Intent(ChatHistoryActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }


    private void loadChatRoom() {
        ApiRequest request = ApiRequests.getChatRoom(this, itemId);
        request.setCallback(new ChatHeaderCallback(this, this));
        request.start();
    }


    @Override
    protected void onLocalReceive(Context context, Intent intent) {
        if (context != null) {
            super.onLocalReceive(context, intent);
            AppUtils.log("broadcast name__>" + "profile fragment");
            // Only this action triggers a poll. Removing the runnable first stops a second copy
            // from being queued next to the delayed one.
            if (intent.getAction().equals("refresh_chat_broadcast")) {
                handler.removeCallbacks(refreshRunnable);
                handler.post(refreshRunnable);
            }
        }
    }

}
