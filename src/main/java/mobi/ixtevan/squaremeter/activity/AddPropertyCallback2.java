package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.NamesItemsResponse;

class AddPropertyCallback2 extends BaseCallback {

    final AddPropertyDetailsActivity activity;

    AddPropertyCallback2(AddPropertyDetailsActivity addPropertyDetailsActivity, Activity activity1) {
        super(activity1);
        this.activity = addPropertyDetailsActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        NamesItemsResponse response = (NamesItemsResponse) result;
        // regions must be assigned before bindRegions is called. Keep this order.
        activity.regions = response.getItems();
        activity.bindRegions();
    }

    @Override
    public void onComplete() {
    }

}
