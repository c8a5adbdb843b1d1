package mobi.ixtevan.squaremeter.adapter;

import android.widget.Filter;

import com.google.android.gms.location.places.AutocompletePrediction;

import java.util.ArrayList;

/**
 * Runs autocomplete queries for the adapter. performFiltering runs on Filter's worker thread, and
 * publishResults runs on the main thread.
 */
class PlacesFilter extends Filter {
    PlacesFilter(PlacesAutocompleteAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Skip the autocomplete query if no constraints are given.
        ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
        // A non-null but empty constraint still sends a query.
        if (constraint != null) {
            // Query the autocomplete API for the (constraint) search string.
            predictions = adapter.fetchPredictions(constraint);
        }

        // A null from fetchPredictions means not connected or a failed query, and is reported as
        // count 0.
        results.values = predictions;
        if (predictions != null) {
            results.count = predictions.size();
        } else {
            results.count = 0;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Only non-empty results replace the adapter's list. An empty result keeps the old
        // predictions and just invalidates the view.
        if (results != null && results.count > 0) {
            // The API returned at least one result, update the data.
            adapter.predictions = (ArrayList<AutocompletePrediction>) results.values;
            adapter.notifyDataSetChanged();
        } else {
            // The API did not return any results, invalidate the data set.
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        if (resultValue instanceof AutocompletePrediction) {
            return ((AutocompletePrediction) resultValue).getFullText(null);
        } else {
            return super.convertResultToString(resultValue);
        }
    }

    final PlacesAutocompleteAdapter adapter;
}
