/*
 * Opens the subcategory picker with the current filter attached as an extra and waits for its
 * result.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.view.View;

class OpenSubCategoryClickListener implements View.OnClickListener {

    final FiltersInitTask initTask;

    OpenSubCategoryClickListener(FiltersInitTask filtersInitTask) {
        this.initTask = filtersInitTask;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(initTask.activity, PickSubCategoryActivity.class);
        intent.putExtra("filter_object", initTask.activity.filter);
        // The picker's reply comes back to the activity's onActivityResult with request code 6.
        initTask.activity.startActivityForResult(intent, 6);
    }
}
