package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class LocationClearClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.searchText.setText("");
        // 8 is View.GONE. The button shows again only after a non-empty search.
        activity.clearButton.setVisibility(8);
    }

    LocationClearClickListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
