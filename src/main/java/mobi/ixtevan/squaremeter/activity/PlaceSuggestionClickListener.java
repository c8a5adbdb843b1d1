/*
 * Takes a tapped row of LocationActivity's suggestion adapter, clears the search field and asks
 * the Places GeoDataApi for that place's details with the activity's apiClient.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns a tapped place suggestion into a details lookup whose result goes to placeCallback.
 */
class PlaceSuggestionClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
        com.google.android.gms.location.places.AutocompletePrediction prediction = activity.adapter.getPrediction(position);
        // The AssertionError is thrown only when assertions are enabled for LocationActivity's
        // class; otherwise a null prediction reaches getPlaceId and throws NullPointerException.
        if (!$assertionsDisabled && prediction == null)
        {
            throw new AssertionError();
        } else
        {
            String placeId = prediction.getPlaceId();
            prediction.getPrimaryText(null);
            // The field is cleared before the lookup, whose result arrives later.
            activity.searchText.setText("");
            com.google.android.gms.location.places.Places.GeoDataApi.getPlaceById(activity.apiClient, placeId).setResultCallback(activity.placeCallback);
            return;
        }
    }

    private static final boolean $assertionsDisabled = !LocationActivity.class.desiredAssertionStatus();
    final LocationActivity activity;

    PlaceSuggestionClickListener(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

}
