/*
 * Binds a list of Highlight items into rows for an AdapterView, each row showing a state icon and
 * a label. Rows are recycled through a view holder kept in the view's tag, and setItems swaps the
 * whole list and asks the view to redraw. The compact flag is fixed at construction and switches
 * rows to a flat style with no divider, padding or background.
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
import mobi.ixtevan.squaremeter.model.Highlight;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFLinearLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;

/**
 * T is generic, but getView casts every item to Highlight, so the list must hold only Highlight
 * objects.
 */
public class AmenitiesAdapter<T> extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<T> items;
    boolean compactMode = false;
    boolean selectable = false;

    /**
     * Both constructors get an inflater from the context, but only the three-argument one can turn
     * on compact mode.
     */
    public AmenitiesAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public AmenitiesAdapter(Context context, ArrayList<T> items, boolean compact) {
        this.context = context;
        inflater =  (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        compactMode = compact;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so setItems(null) empties the view without throwing.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        AmenityViewHolder holder;
        if (view == null) {
            // A holder is created only for a newly inflated row; recycled rows reuse the one kept
            // in their tag and skip the findViewById calls.
            view = inflater.inflate(R.layout.item_amneties_list, viewGroup, false);
            holder = new AmenityViewHolder();
            holder.container = (FFLinearLayout) view.findViewById(R.id.item_amneties_layout);
            holder.stateImage = (FFImageView) view.findViewById(R.id.item_amneties_state_img);
            holder.titleText = (FFTextView) view.findViewById(R.id.item_amneties_title_txt);
            holder.divider = (FFLinearLayout) view.findViewById(R.id.item_amneties_divider);
            view.setTag(holder);
        } else {
            holder = (AmenityViewHolder) view.getTag();
        }
        Highlight item = (Highlight) getItem(i);
        // Setting the selected state on the icon lets a state-list drawable show either the
        // checked or the unchecked look.
        holder.stateImage.setSelected(item.isSelected());
        holder.titleText.setText(item.getLabel());

        // Compact rows swap the icon for a grey dot, hide the divider, clear the background and
        // remove all padding.
        if (compactMode) {
            holder.divider.setVisibility(View.GONE);
            holder.stateImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dot_grey));
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            holder.container.setPadding(0,0,0,0);
        }
        return view;
    }


    private static class AmenityViewHolder {
        FFImageView stateImage;
        FFTextView titleText;
        FFLinearLayout container, divider;
    }
}
