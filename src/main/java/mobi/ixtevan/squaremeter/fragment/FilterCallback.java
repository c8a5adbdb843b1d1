/*
 * Handles the news request for HomeFragment. On success it stores the banners and news slides on
 * the fragment. On failure it runs the base handling and then shows a connection error.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.NewsResponse;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class FilterCallback extends BaseCallback{
    final HomeFragment outer;

    FilterCallback(HomeFragment fragment, Activity activity){
        super(activity);
        this.outer = fragment;
    }

    @Override
    public void onResult(Object results, boolean fromCache) {
        // The result must be a NewsResponse. banners and slides are both set before the list
        // refresh is posted.
        final NewsResponse response = (NewsResponse) results;
        // A null or empty banner list later keeps ClearAdapterRunnable from showing the pager or
        // starting the banner scroll.
        outer.banners = response.getBanners();
        outer.slides = response.getNews();
        outer.postBannerUpdate();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure(CallbackRequest<String> request) {
        super.onFailure(request);
        // The connection error is shown only after the base class has handled the failed request.
        outer.showConnectionError();
    }
}
