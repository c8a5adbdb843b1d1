/*
 * Empties LocationActivity's search field and hides its clear button on each tap.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class LocationClearClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // An empty field is the state LocationConfirmClickListener rejects with location_error.
        activity.searchText.setText("");
        // The button shows again only after a non-empty search.
        activity.clearButton.setVisibility(View.GONE);
    }

    LocationClearClickListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    final LocationActivity activity;
}
