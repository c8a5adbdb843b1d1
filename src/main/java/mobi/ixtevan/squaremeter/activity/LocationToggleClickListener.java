package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import mobi.ixtevan.squaremeter.ui.FFImageView;

/**
 * Switches the map between setMapType(1) and setMapType(2), and mirrors the state on the toggle view.
 */
class LocationToggleClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if (selected)
        {
            selected = false;
            activity.map.setMapType(1);
            toggleView.setSelected(false);
            return;
        } else
        {
            selected = true;
            activity.map.setMapType(2);
            toggleView.setSelected(true);
            return;
        }
    }

    LocationToggleClickListener(LocationActivity locationactivity, FFImageView ffimageview)
    {
        super();
        activity = locationactivity;
        toggleView = ffimageview;
        // Starts unselected, so the first tap applies setMapType(2). The state is never read back from the
        // view or the map.
        selected = false;
    }

    boolean selected;
    final FFImageView toggleView;
    final LocationActivity activity;
}
