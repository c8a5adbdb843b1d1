/*
 * Handles a tap on a subcategory row. The chosen subcategory's id and object are written onto the
 * activity's parentItem, which goes as the "item" extra to LocationActivity. That screen is then
 * started for a result with the activity's requestCode.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mobi.ixtevan.squaremeter.location.AppUtils;

class ChoosePropertyTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ChoosePropertyTypeActivity activity;

    ChoosePropertyTypeItemClickListener(ChoosePropertyTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent locationIntent = new Intent(activity, LocationActivity.class);
        // position indexes activity.subCategories directly, so that list must be in the same order
        // as the rows the adapter shows.
        activity.parentItem.setSubCategoryId("" + activity.subCategories.get(position).getId());
        locationIntent.putExtra("item", activity.parentItem);
        activity.parentItem.setSubcategory(activity.subCategories.get(position));
        AppUtils.log(activity.subCategories.toString());
        // request code for the location screen
        activity.startActivityForResult(locationIntent, activity.requestCode);
    }
}
