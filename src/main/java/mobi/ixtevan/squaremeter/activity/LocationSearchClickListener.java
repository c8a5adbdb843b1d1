package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class LocationSearchClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // An empty query is ignored. Otherwise the clear button is shown
        // before searching.
        if (!activity.searchText.getText().toString().isEmpty())
        {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.attachTextWatcher();
        }
    }

    LocationSearchClickListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
