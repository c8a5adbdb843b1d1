/*
 * Back button handler for PickSubCategoryActivity, running the same resetSelection that
 * SubCategoryItemClickListener uses for row 0.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class PickSubCategoryBackClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // Tapping it calls the activity's resetSelection().
        activity.resetSelection();
    }

    PickSubCategoryBackClickListener(PickSubCategoryActivity picksubcategoryactivity)
    {
        super();
        activity = picksubcategoryactivity;
    }

    final PickSubCategoryActivity activity;
}
