/*
 * Supplies place autocomplete suggestions from the Google Places API to a text field. PlacesFilter
 * runs on the filter's worker thread and calls fetchPredictions with the typed text. It then swaps
 * the predictions list on the main thread, and getCount, getItem and getView read from that list.
 * Each query is narrowed by the bounds and the autocomplete filter, and setBounds changes the
 * bounds for later queries.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import mobi.ixtevan.squaremeter.R;

/**
 * The ArrayAdapter's own backing list is never filled; counts and items come from predictions
 * instead.
 */
public class PlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
    /**
     * One shared bold span is passed to each row's text calls to style the matched parts of the
     * text.
     */
    private static final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
    private GoogleApiClient apiClient;
    /**
     * This field is package-private so PlacesFilter can replace it with fresh results.
     */
    ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
    private LatLngBounds bounds;
    private AutocompleteFilter autocompleteFilter;

    public PlacesAutocompleteAdapter(Context context,
                                     GoogleApiClient apiClient, LatLngBounds bounds, AutocompleteFilter autocompleteFilter) {
        // The row layout is expandable_item, and android.R.id.text1 is the text view the base
        // class fills; getView then overwrites it.
        super(context, R.layout.expandable_item, android.R.id.text1);
        this.apiClient = apiClient;
        this.bounds = bounds;
        this.autocompleteFilter = autocompleteFilter;
    }

    @Override
    public Object getItem(int i) {
        // Returning the prediction here lets PlacesFilter.convertResultToString turn a picked row
        // into its full text.
        return getPrediction(i);
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public int getCount() {
        // predictions stays empty until the first non-empty result is published.
        return predictions.size();
    }

    public AutocompletePrediction getPrediction(int position) {
        return predictions.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or recycles the row, and then both text views are set from the
        // prediction: primary text in the first and secondary text in the second.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getPrediction(position);
        TextView textView1 = (TextView) row.findViewById(android.R.id.text1);
        TextView textView2 = (TextView) row.findViewById(android.R.id.text2);
        assert item != null;
        textView1.setText(item.getPrimaryText(boldStyle));
        textView2.setText(item.getSecondaryText(boldStyle));
        return row;
    }

    public Filter getFilter() {
        // A new filter is returned on each call, and every one of them works on this adapter's
        // state.
        return new PlacesFilter(this);
    }

    // Blocks for up to 60 seconds; returns null when not connected or the query failed.
    ArrayList<AutocompletePrediction> fetchPredictions(CharSequence constraint) {
        ArrayList<AutocompletePrediction> predictions = null;
        // When the client is disconnected the query is skipped; PlacesFilter then counts the null
        // as zero results and invalidates the list.
        if (apiClient.isConnected()) {
            AutocompletePredictionBuffer results = Places.GeoDataApi.getAutocompletePredictions(
                    apiClient, constraint.toString(), bounds, autocompleteFilter
            ).await(60, TimeUnit.SECONDS);
            if (results.getStatus().isSuccess()) {
                // freezeAndClose copies each prediction into a list that outlives the buffer and
                // then closes the buffer, which is why the failure branch must release the buffer
                // itself.
                predictions = com.google.android.gms.common.data.DataBufferUtils.freezeAndClose(results);
            } else {
                results.release();
            }
        }
        return predictions;
    }
}
