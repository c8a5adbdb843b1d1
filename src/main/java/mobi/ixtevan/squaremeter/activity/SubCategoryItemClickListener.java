package mobi.ixtevan.squaremeter.activity;

import android.view.View;
import android.widget.AdapterView;

import mobi.ixtevan.squaremeter.model.SubCategory;

class SubCategoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
        // Runs before the row-0 check, so position must be a valid index into items.
        SubCategory subcategory = activity.items.get(position);
        // Row 0 calls resetSelection() instead of toggling.
        if (position == 0)
        {
            activity.resetSelection();
            return;
        } else
        {
            // Any other row clears row 0's selection, flips its own selection and reports the new
            // state to setItemSelected.
            activity.items.get(0).setSelected(false);
            subcategory.setSelected(!subcategory.isSelected());
            activity.adapter.notifyDataSetChanged();
            activity.setItemSelected(subcategory, subcategory.isSelected());
            return;
        }
    }

    SubCategoryItemClickListener(PickSubCategoryActivity picksubcategoryactivity)
    {
        super();
        activity = picksubcategoryactivity;
    }

    final PickSubCategoryActivity activity;
}
