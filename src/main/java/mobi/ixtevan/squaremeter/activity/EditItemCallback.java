package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.NamesItemsResponse;

/**
 * Receives the currencies for the edit screen, then starts loading amenities.
 */
class EditItemCallback extends BaseCallback {

    final EditItemActivity activity;

    EditItemCallback(EditItemActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        NamesItemsResponse response = (NamesItemsResponse) result;
        // Currencies are stored before the picker opens, and amenities load only after currencies
        // arrive, so the two requests run one after the other.
        activity.currencies = response.getItems();
        activity.showCurrencyPicker(response.getNames());
        activity.loadAmenities();
    }

    @Override
    public void onComplete() {
    }

}
