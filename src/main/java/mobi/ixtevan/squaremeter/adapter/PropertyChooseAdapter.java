/*
 * Lists SubCategory entries with their title and an icon tinted from each entry's color string.
 * The inflater comes from the caller instead of being built from the context. Rows are recycled
 * through a ViewHolder and re-tinted on every bind.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.model.SubCategory;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.ui.FFImageView;

public class PropertyChooseAdapter<T> extends BaseAdapter {
    ArrayList<T> items;
    Context context;
    LayoutInflater inflater;

    public PropertyChooseAdapter(Context context, LayoutInflater inflater,
            ArrayList<T> items) {
        super();
        this.context = context;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_proprety_choose, parent, false);
            holder = new ViewHolder();

            holder.text = (TextView) convertView
                    .findViewById(R.id.item_proprety_choose_txt);
            holder.image = (FFImageView) convertView
                    .findViewById(R.id.item_proprety_choose_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items must be SubCategory instances, or this cast throws.
        SubCategory item = (SubCategory) getItem(position);

        holder.text.setText(item.getTitle());

        // getBgColor must not be null. An empty string gives a black tint, and any other value
        // goes through Color.parseColor. For example, "#FF0000" tints the icon red, and a string
        // parseColor cannot read throws IllegalArgumentException. Both branches tint, so a
        // recycled row never keeps an old color.
        if (item.getBgColor().equals("")) {
            int color = AppUtils.getColor(convertView.getContext(), R.color.black);
            AppUtils.tintImage(holder.image, color);
        } else {
            AppUtils.tintImage(holder.image, Color.parseColor(item.getBgColor()));
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView text;
        FFImageView image;
    }

}
