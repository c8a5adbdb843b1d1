package mobi.ixtevan.squaremeter.fragment;

import android.view.View;
import android.widget.AdapterView;

class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment outer;

    PlaceItemClickListener(HomeFragment fragment){
        this.outer = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final com.google.android.gms.location.places.AutocompletePrediction item = outer.centerLayoutAdapter.getPrediction(position);
        // The id is read before item.getPrimaryText(null) is called, so the lookup uses the earlier value. The
        // result goes to outer.placesCallback.
        final String pid = item.getPlaceId();
        item.getPrimaryText(null);
        com.google.android.gms.location.places.Places.GeoDataApi.getPlaceById(outer.apiClient, pid).setResultCallback(outer.placesCallback);
    }
}
