/*
 * Moves on to AddPropertyDetailsActivity with LocationActivity's item once that item has both
 * coordinates, and otherwise shows location_error.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.location.AppUtils;

class LocationNextClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // Both values must be non-null; a single null blocks the step.
        if (activity.item.getLatitude() != null && activity.item.getLongitude() != null)
        {
            Intent intent = new Intent(activity, AddPropertyDetailsActivity.class);
            intent.putExtra("item", activity.item);
            // Request code 566 identifies the result that LocationActivity later receives from the
            // details screen.
            activity.startActivityForResult(intent, 566);
            return;
        } else
        {
            AppUtils.showMessage(activity.getApplicationContext(), activity.getString(R.string.location_error));
            return;
        }
    }

    LocationNextClickListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
