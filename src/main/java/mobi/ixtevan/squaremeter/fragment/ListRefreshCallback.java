/*
 * Handles a list reload for HomeFragment. Unlike ListCallback, it also reports failed requests to
 * the fragment.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.network.CallbackRequest;
import mobi.ixtevan.squaremeter.network.ResponseHandler;

class ListRefreshCallback extends BaseCallback{
    final HomeFragment outer;

    ListRefreshCallback(HomeFragment fragment, Activity activity){
        super(activity);
        this.outer = fragment;
    }

    @Override
    public void onResult(Object result, boolean fromCache) {
        // Results are ignored once the fragment is unusable. onFailure always calls showConnectionError
        // after the base class handling, and onSuccessUpdate only delegates.
        if (outer.isUnusable())
            return;
        // The result goes over without a cast, and fromCache is not passed on, so onListLoaded
        // alone decides how to read it.
        outer.onListLoaded(result);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccessUpdate(CallbackRequest<String> request, ResponseHandler<String> response, boolean cacheMiss) {
        super.onSuccessUpdate(request, response, cacheMiss);
    }

    @Override
    public void onFailure(CallbackRequest<String> request) {
        super.onFailure(request);
        outer.showConnectionError();
    }
}
