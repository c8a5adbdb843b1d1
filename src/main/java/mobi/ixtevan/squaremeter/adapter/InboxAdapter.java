/*
 * Binds each Conversation to an inbox row showing its property's address and size, the last
 * message, the update time, and either the other user's name or the time in the name slot.
 * Recycled rows are rebuilt on every bind, and the unread marker is recalculated each time. Each
 * bind attaches fresh listeners that share this adapter. The touch listener stores the press
 * position in touchPoint. The click listener opens the chat using this adapter's context. The
 * long-click listener reports the room id to the host listener given in the constructor.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.model.ChatMessage;
import mobi.ixtevan.squaremeter.model.Conversation;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.Profile;
import mobi.ixtevan.squaremeter.model.User;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.feature.font.FontModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;

/**
 * Conversation inbox whose items must be Conversation objects. The session filter and user are
 * read at construction; setFilter replaces only the filter.
 */
public class InboxAdapter<T> extends BaseAdapter {

    ArrayList<T> items;
    Context context;
    LayoutInflater inflater;
    FilterObject filter;
    /**
     * Called by InboxLongClickListener, so it must not be null once rows can be long-pressed.
     */
    OnItemLongPressListener listener;
    /**
     * Defaults to false, which puts the date in the name slot instead of the other user's name.
     */
    boolean showBuyer;
    /**
     * Written by InboxTouchListener on each press; nothing in this class reads it.
     */
    Point touchPoint;
    User user;

    public InboxAdapter(Context context, OnItemLongPressListener listener, ArrayList<T> items) {
        super();

        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        filter = Session.getFilterObject();
        user = Session.getUser();
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_inbox, parent, false);
            holder = new ViewHolder();

            holder.buyerText = (FFTextView) convertView.findViewById(R.id.item_inbox_buyer_txt);
            holder.locationText = (FFTextView) convertView.findViewById(R.id.item_inbox_location_txt);
            holder.sizeText = (FFTextView) convertView.findViewById(R.id.item_inbox_sizetxt);
            holder.messageText = (FFTextView) convertView.findViewById(R.id.item_inbox_message_txt);
            holder.dateText = (FFTextView) convertView.findViewById(R.id.item_inbox_datetxt);
            holder.middleLayout = (RelativeLayout) convertView.findViewById(R.id.item_inbox_middle_layout);
            holder.statusText = (FFTextView) convertView.findViewById(R.id.item_inbox_status_txt);
            holder.statusIcon = (FFImageView) convertView.findViewById(R.id.item_inbox_status_img);
            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.item_inbox_status_layout);

            // Fonts are applied only when the row is inflated, and recycled rows keep them.
            FeatureRegistry.<FontModule>get(R.id.feature_fonts).applyFonts(holder.locationText);
            FeatureRegistry.<FontModule>get(R.id.feature_fonts).applyFonts(holder.sizeText);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppUtils.getImageOptions(R.drawable.placeholder_50);

        // Reset on every bind so a recycled row starts with a white background.
        convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        Conversation item = (Conversation) getItem(position);

        // The conversation's property must not be null, because its address and size are read
        // below.
        HouseItem model = item.getItem();

        ChatMessage lastMessage = item.getLastMessage();

        holder.middleLayout.setVisibility(View.VISIBLE);
        // The profile is read even when showBuyer is false, so every conversation needs a user
        // with a profile.
        Profile profile = item.getUser().getProfile();

        // With showBuyer on, the date goes in dateText and the full name in buyerText. With it
        // off, the date moves into buyerText and dateText is cleared. The stored seconds are
        // multiplied by 1000 to get milliseconds, and hh is the 12-hour field.
        if (showBuyer) {
            holder.dateText.setText(AppUtils.formatDate(item.getUpdatedAt() * 1000L, "dd MMM, hh:mm"));
            holder.buyerText.setText(profile.getFirstName() + " " + profile.getLastName());
        } else {
            holder.dateText.setText("");
            holder.buyerText.setText(AppUtils.formatDate(item.getUpdatedAt() * 1000L, "dd MMM, hh:mm"));
        }

        holder.messageText.setText(lastMessage == null ? "" : lastMessage.getContent());

        holder.locationText.setTextOrGone(model.getAddress());

        // Uses the current filter, which setFilter can replace, so size text follows the latest
        // filter after the refresh.
        AppUtils.setSizeText(context, model, filter, holder.sizeText);

        if (lastMessage != null) {
            // A row is marked unread only when the last message has read == 0 and was sent by
            // someone other than the current user. Every branch sets both the icon and the name
            // color, so recycled rows never keep an old marker.
            if (lastMessage.getRead() == 0 && user.getId() != lastMessage.getFromUserId()) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.buyerText.setTextColor(ContextCompat.getColor(context, R.color.green));
            } else {
                holder.statusIcon.setVisibility(View.GONE);
                holder.buyerText.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            holder.statusIcon.setVisibility(View.GONE);
            holder.buyerText.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // The touch listener returns false, so the click and long-click listeners set next still
        // receive the event.
        convertView.setOnTouchListener(new InboxTouchListener(this));

        convertView.setOnClickListener(new InboxClickListener(this, item));

        convertView.setOnLongClickListener(new InboxLongClickListener(this, item));

        return convertView;
    }

    /**
     * Replaces only the filter and refreshes the rows; the user read at construction stays.
     */
    public void setFilter(FilterObject filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host. It receives the conversation's room id (its item id), not the row
     * position.
     */
    public interface OnItemLongPressListener {
        public void onItemLongPress(int roomId);
    }

    private class ViewHolder {
        FFTextView buyerText, locationText, sizeText, messageText, dateText, statusText;
        LinearLayout statusLayout;
        FFImageView statusIcon;
        RelativeLayout middleLayout;
    }

    /**
     * This does not refresh the list, so the change shows only on the next bind. Set it before
     * attaching the adapter, or refresh afterwards.
     */
    public void setShowBuyer(boolean showBuyer) {
        this.showBuyer = showBuyer;
    }
}
