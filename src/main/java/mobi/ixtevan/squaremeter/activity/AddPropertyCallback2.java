/*
 * Handles the reply to a currency request for the add property details screen. The currency items
 * from the names-and-items response go to the activity, and then the activity rebinds its currency
 * controls.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.NamesItemsResponse;

class AddPropertyCallback2 extends BaseCallback {

    final AddPropertyDetailsActivity activity;

    AddPropertyCallback2(AddPropertyDetailsActivity addPropertyDetailsActivity, Activity host) {
        super(host);
        this.activity = addPropertyDetailsActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        // The cast assumes the request was set up to parse a NamesItemsResponse, and any other
        // result type throws ClassCastException here.
        NamesItemsResponse response = (NamesItemsResponse) result;
        // currencies must be assigned before bindCurrencies is called. Keep this order.
        activity.currencies = response.getItems();
        activity.bindCurrencies();
    }

    @Override
    public void onComplete() {
    }

}
