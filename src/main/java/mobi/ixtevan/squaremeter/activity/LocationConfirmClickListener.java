/*
 * Returns LocationActivity's item to the caller once the search field holds text, and otherwise
 * shows location_error and keeps the screen open.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.location.AppUtils;

class LocationConfirmClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // Only the field's text is checked, not the item's coordinates, unlike
        // LocationNextClickListener.
        if (!activity.searchText.getText().toString().equals(""))
        {
            Intent intent = new Intent();
            intent.putExtra("item", activity.item);
            // The caller gets the item in the "item" extra.
            activity.setResult(Activity.RESULT_OK, intent);
            // setResult comes before finish so the result reaches the caller.
            activity.finish();
            return;
        } else
        {
            AppUtils.showMessage(activity.getApplicationContext(), activity.getString(R.string.location_error));
            return;
        }
    }

    LocationConfirmClickListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
