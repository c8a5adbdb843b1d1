/*
 * Hands each filters search result unchanged to the filters activity's handleResult. On a failed
 * request it runs the base failure handling and then shows the activity's connection error, while
 * onComplete does nothing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class FiltersResultCallback extends BaseCallback {

    final FiltersActivity activity;

    FiltersResultCallback(FiltersActivity filtersActivity, Activity activity) {
        super(activity);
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
        super.onFailure(request);
        activity.showConnectionError();
    }
}
