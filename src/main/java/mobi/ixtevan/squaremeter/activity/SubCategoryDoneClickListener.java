package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.view.View;

class SubCategoryDoneClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        // Returns selectedItems as the "sub_categories" extra, with RESULT_OK (-1).
        intent.putExtra("sub_categories", activity.selectedItems);
        activity.setResult(-1, intent);
        activity.finish();
    }

    SubCategoryDoneClickListener(PickSubCategoryActivity picksubcategoryactivity)
    {
        super();
        activity = picksubcategoryactivity;
    }

    final PickSubCategoryActivity activity;
}
