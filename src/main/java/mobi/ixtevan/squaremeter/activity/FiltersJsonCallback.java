/*
 * Passes a filters search result straight to the filters activity. When the request fails, it runs
 * the base failure handling and then shows the connection error.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

/**
 * Same flow as FiltersResultCallback. Results go to
 * activity.handleResult unchanged.
 */
class FiltersJsonCallback extends BaseCallback {

    final FiltersActivity activity;

    FiltersJsonCallback(FiltersActivity filtersActivity, Activity host) {
        super(host);
        this.activity = filtersActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        activity.handleResult(result);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure(CallbackRequest<String> request) {
        // Base handling comes first, then the screen error; onComplete does nothing, so no cleanup
        // is tied to either path.
        super.onFailure(request);
        activity.showConnectionError();
    }
}
