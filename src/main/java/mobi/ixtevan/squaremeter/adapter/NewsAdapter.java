/*
 * Binds a list of Slide items into news rows showing a thumbnail, title, short description and
 * formatted date. Views are recycled through a holder kept in the row's tag. Each bound row also
 * gets a NewsClickListener that opens the details screen for its item.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.model.Slide;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFTextView;

/**
 * The list is typed T, but getView casts items to Slide, so it must contain only Slide objects.
 */
public class NewsAdapter<T> extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<T> items;

    public NewsAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        NewsViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.item_news, viewGroup, false);
            holder = new NewsViewHolder();
            holder.thumb = (FFImageView) v.findViewById(R.id.item_news_thumb);
            holder.title = (FFTextView) v.findViewById(R.id.item_news_title);
            holder.desc = (FFTextView) v.findViewById(R.id.item_news_desc);
            holder.dateText = (FFTextView) v.findViewById(R.id.item_news_date_txt);
            v.setTag(holder);
        } else {
            holder = (NewsViewHolder) v.getTag();
        }
        // Image options are built on every bind, with placeholder_50 as the placeholder.
        DisplayImageOptions options = AppUtils.getImageOptions(R.drawable.placeholder_50);
        // The white background is set on every bind, not only when a row is inflated, so recycled
        // rows show it too.
        v.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        Slide item = (Slide) getItem(i);
        // Title and short description go through setTextOrGone, while the date is formatted by
        // AppUtils.formatDate and set with plain setText.
        holder.title.setTextOrGone(item.getTitle());
        holder.desc.setTextOrGone(item.getDescriptionShort());
        holder.dateText.setText(AppUtils.formatDate(item.getDate()));
        holder.thumb.displayImage(item.getImageThumbnail(), options);
        // The listener captures the item and not the position, so a click opens the Slide that was
        // bound to this row.
        v.setOnClickListener(new NewsClickListener(this, item));
        return v;
    }


    private class NewsViewHolder {
        FFImageView thumb;
        FFTextView title, desc, dateText;
    }


}
