/*
 * Chat message list that places messages sent by the signed-in user on the right with a sent
 * bubble and white text, and other messages on the left with a received bubble and black text. The
 * user id and session filter are read once in the constructor, so Session must already have a user
 * then. Binding row 0 asks the Callback set through setListener to load the next page, so older
 * messages load as the user scrolls to the top. setItems swaps the list and refreshes it.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.model.ChatMessage;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.location.Callback;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class ChatHistoryAdapter<T> extends BaseAdapter {

    ArrayList<T> items;
    LayoutInflater inflater;
    Context context;
    FilterObject config;
    int currentUserId;
    Callback listener;

    public ChatHistoryAdapter(Context context, ArrayList<T> items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        config = Session.getFilterObject();
        // The id is cached here, so a later change of session user does not affect which messages
        // count as sent.
        currentUserId = Session.getUser().getId();
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Items must be ChatMessage instances, or this cast throws.
        ChatMessage item = (ChatMessage) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_history, parent, false);
            holder = new ViewHolder();

            holder.messageText = (FFTextView) convertView.findViewById(R.id.item_chat_history_message);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_chat_history_layout);

            // Text selection is enabled once at inflation, and recycled rows keep it.
            holder.messageText.setTextIsSelectable(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (item.getFromUserId() == currentUserId) {
            //item belongs to current user
            holder.messageText.setBackgroundResource(R.drawable.buble_sent);
            holder.layout.setGravity(Gravity.RIGHT);
            holder.messageText.setTextColor(ContextCompat.getColor(context, R.color.white));

            // A sent message whose createdAt is 0 gets the gray sent bubble instead. This
            // overrides the background set just above, so that first call only matters for
            // messages that reach the else branch.
            if (item.getCreatedAt() == 0L) {
                holder.messageText.setBackgroundResource(R.drawable.buble_sent_gray);
            } else {
                holder.messageText.setBackgroundResource(R.drawable.buble_sent);
            }
        } else {
            holder.messageText.setBackgroundResource(R.drawable.buble_rec);
            holder.layout.setGravity(Gravity.LEFT);
            holder.messageText.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // the first row is being shown
        if (position == 0) {
            listener.loadNextPage();
        }

        holder.messageText.setTextOrGone(item.getContent());

        return convertView;
    }

    public void setListener(Callback callback) {
        // Stored for the page request made when row 0 is bound.
        this.listener = callback;
    }

    private static class ViewHolder {
        FFTextView messageText;
        LinearLayout layout;
    }

}
