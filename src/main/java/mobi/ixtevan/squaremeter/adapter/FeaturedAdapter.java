/*
 * Lists PushNotification entries with a formatted date, the message text, and an arrow shown only
 * for entries that point to a post. The list can be replaced through setItems, which refreshes the
 * view. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.model.PushNotification;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFRelativeLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class FeaturedAdapter extends BaseAdapter {

    ArrayList<PushNotification> items;
    Context context;
    LayoutInflater inflater;

    public FeaturedAdapter(Context context, ArrayList<PushNotification> items) {
        this.context = context;
        this.items = items;

        // With a null context no inflater is created, so getView would fail. A context is needed
        // before any row is shown.
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    public void setItems(ArrayList<PushNotification> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The item is fetched before the view is inflated or recycled. Any index that getCount
        // allows is valid here.
        PushNotification item = items.get(i);

        if (view == null) {
            view = inflater.inflate(R.layout.item_featured, viewGroup, false);

            holder = new ViewHolder();

            holder.dateText = (FFTextView) view.findViewById(R.id.dateTxt);
            holder.messageText = (FFTextView) view.findViewById(R.id.messageTxt);
            holder.arrowImage = (FFImageView) view.findViewById(R.id.arrowImg);
            holder.container = (FFRelativeLayout) view.findViewById(R.id.container);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The stored time is scaled by 1000 before formatting, so a value of 1 becomes 1000 ms.
        // The pattern uses a 24-hour HH field.
        holder.dateText.setText(AppUtils.formatDate(item.getDateRequested() * 1000L, "dd-MMM, HH:mm"));
        holder.messageText.setText(item.getMessage());
        // Only a post id greater than 0 shows the arrow. 0 or a negative id hides it.
        if (item.getPostId() > 0) {
            holder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space, so row layout does not shift between entries with
            // and without a post.
            holder.arrowImage.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public static class ViewHolder {
        FFTextView dateText, messageText;
        FFImageView arrowImage;
        FFRelativeLayout container;
    }

}
