package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.CategoriesResponse;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class SplashScreenCallback extends BaseCallback {
    final SplashScreenActivity activity;

    SplashScreenCallback(SplashScreenActivity activity, Activity activity1) {
        super(activity1);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        CategoriesResponse categoriesResponse = (CategoriesResponse)response;
        // Currencies and categories go into Session before MainActivity starts.
        Session.saveCurrencies(categoriesResponse.getCurrencies());
        Session.saveCategories(categoriesResponse.getCategories());

        Intent mainIntent = new Intent(activity,
                MainActivity.class);

        activity.startActivity(mainIntent);
        activity.finish();
    }

    @Override
    public void onComplete() {
        Intent mainIntent = new Intent(activity,
                MainActivity.class);
        // onComplete opens MainActivity even without fresh data. If the activity is already
        // destroyed, the refresh layout is shown instead.
        if (!activity.destroyed) {
            activity.startActivity(mainIntent);
            activity.finish();
        } else {
            activity.refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(CallbackRequest<String> handler) {
        // The base error handling runs first, then the refresh layout becomes visible.
        super.onError(handler);
        activity.refreshLayout.setVisibility(View.VISIBLE);
    }
}
