/*
 * Shows a list of chat conversations handed in through the fragment arguments and lets a long
 * press delete one. onCreate reads the list and the received flag. onViewCreated builds an
 * InboxAdapter over that same list. onItemLongPress opens a yes/no dialog whose yes button calls
 * deleteConversation. DeleteCallback then removes the entry from conversations and hands the list
 * back through setConversations.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.adapter.InboxAdapter;
import mobi.ixtevan.squaremeter.base.BaseFragment;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.model.Conversation;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.network.ApiRequest;

public class InboxFragment extends BaseFragment implements InboxAdapter.OnItemLongPressListener {

    ArrayList<Conversation> conversations;
    InboxAdapter adapter;
    ListView listView;
    /**
     * Argument keys: one holds the Serializable conversation list, the other the boolean that
     * decides whether the adapter shows the buyer.
     */
    public static String ALL_CHAT_ARGUMENT = "all_chat_argument";
    public static String IS_RECEIVED = "is_received";
    boolean isReceived;

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        listView = (ListView) findView(R.id.fragment_inbox_listview);
        setupAdapter();
        registerBroadcast("filter_update_broadcast");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here. A missing list key leaves conversations null, and a
        // missing boolean reads as false.
        conversations = (ArrayList<Conversation>) getArguments().getSerializable(ALL_CHAT_ARGUMENT);
        isReceived = getArguments().getBoolean(IS_RECEIVED);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_inbox;
    }

    /**
     * Relies on conversations and isReceived having been read from the arguments in onCreate.
     */
    private void setupAdapter() {
        // Passing this fragment as listener is what routes long presses to onItemLongPress.
        adapter = new InboxAdapter<>(getActivity(), this, conversations);
        adapter.setShowBuyer(isReceived);
        listView.setAdapter(adapter);
    }

    public void setConversations(ArrayList<Conversation> list) {
        // Before onViewCreated the adapter is null, and the call does nothing.
        if(adapter != null)
            adapter.setItems(list);
    }

    @Override
    protected void onLocalReceive(Context context, Intent intent) {
        if (context == null)
            return;
        super.onLocalReceive(context, intent);
        AppUtils.log("broadcast name__>profile fragment");
        switch (intent.getAction()) {

            case "filter_update_broadcast":
                FilterObject filterObject = Session.getFilterObject();
                if (adapter != null)
                    adapter.setFilter(filterObject);

                break;
        }
    }

    /**
     * roomId is captured in DeleteConfirmListener, so the yes button deletes the room that was
     * pressed, even if the list changes while the dialog is open.
     */
    @Override
    public void onItemLongPress(final int roomId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete_conversation_alert));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DeleteConfirmListener(this, roomId));
        builder.setNegativeButton(getResources().getString(R.string.no), new DeleteCancelListener(this));

        builder.show();
    }

    /**
     * roomId is the long-pressed conversation's room id (Conversation.getItemId). DeleteCallback
     * then removes the conversation with that id.
     */
    void deleteConversation(final int roomId) {
        // The same roomId goes to the server request and to DeleteCallback, which matches it
        // against getChatRoomId.
        final ApiRequest request = ApiRequests.deleteChatRoom(getActivity(), roomId);
        request.setCallback(new DeleteCallback(this, getActivity(), roomId));
        request.start();
    }

}
