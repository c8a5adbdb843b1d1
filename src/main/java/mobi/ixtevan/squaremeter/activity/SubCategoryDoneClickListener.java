/*
 * Ends PickSubCategoryActivity by handing its selectedItems back to the caller and closing the
 * screen.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SubCategoryDoneClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        // Returns selectedItems as the "sub_categories" extra, with RESULT_OK.
        intent.putExtra("sub_categories", activity.selectedItems);
        // setResult comes before finish so the caller receives the list.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    SubCategoryDoneClickListener(PickSubCategoryActivity picksubcategoryactivity)
    {
        super();
        activity = picksubcategoryactivity;
    }

    final PickSubCategoryActivity activity;
}
