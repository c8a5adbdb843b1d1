package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;

class ListCallback extends BaseCallback {
    final HomeFragment outer;

    ListCallback(HomeFragment fragment, Activity activity){
        super(activity);
        this.outer = fragment;
    }

    @Override
    public void onResult(Object result, boolean fast) {
        // Results are ignored once the fragment is unusable; onListLoaded runs only otherwise.
        if (outer.isUnusable())
            return;
        outer.onListLoaded(result);
    }

    @Override
    public void onComplete() {

    }
}
