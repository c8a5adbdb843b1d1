package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;

class FilterListCallback extends BaseCallback {
    final HomeFragment outer;

    FilterListCallback(HomeFragment fragment, Activity activity){
        super(activity);
        this.outer = fragment;
    }

    @Override
    public void onResult(Object result, boolean fromCache) {
        // The raw result goes to onPinsLoaded without a cast; the fromCache flag is ignored.
        outer.onPinsLoaded(result);
    }

    @Override
    public void onComplete() {

    }
}
