/*
 * Binds each list row to a SubCategory, showing its title and mirroring its selected flag on the
 * state image. Items must be SubCategory instances even though the adapter is generic, because
 * getView casts every item. Row views are recycled through a ViewHolder stored in the view's tag,
 * so getView resets the background and rebinds the image and title on every call.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.model.SubCategory;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFLinearLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class AmenitiesAdapter2<T> extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<T> items;
    boolean enabled = false;

    public AmenitiesAdapter2(Context context, ArrayList<T> items) {
        super();

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Passing the parent with attachToRoot false lets the row use the parent's layout
            // params without being added twice.
            view = inflater.inflate(R.layout.item_amneties_list, viewGroup, false);

            holder = new ViewHolder();

            holder.container = (FFLinearLayout) view.findViewById(R.id.item_amneties_layout);
            holder.stateImage = (FFImageView) view.findViewById(R.id.item_amneties_state_img);
            holder.titleText = (FFTextView) view.findViewById(R.id.item_amneties_title_txt);
            holder.dividerLayout = (FFLinearLayout) view.findViewById(R.id.item_amneties_divider);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The background is set on every bind, not only at inflation, so a recycled row always
        // starts out white.
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // The cast fails with a ClassCastException if the list holds anything other than
        // SubCategory.
        SubCategory item = (SubCategory) getItem(i);

        // The image's selected state is rewritten on each bind, so a recycled row never keeps the
        // previous item's state.
        holder.stateImage.setSelected(item.isSelected());
        holder.titleText.setText(item.getTitle());

        return view;
    }

    private class ViewHolder {
        FFLinearLayout container;
        FFImageView stateImage;
        FFTextView titleText;
        FFLinearLayout dividerLayout;
    }

}
