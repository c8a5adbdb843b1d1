/*
 * Handles the category load on the splash screen: a result saves currencies and categories to
 * Session, then opens MainActivity and finishes the splash. A missing result or an error shows the
 * refresh layout, from which SplashSkipClickListener retries.
 */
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

    SplashScreenCallback(SplashScreenActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        CategoriesResponse categoriesResponse = (CategoriesResponse)response;
        // Both lists are saved before MainActivity starts, so they are in Session when the next
        // screen begins.
        Session.saveCurrencies(categoriesResponse.getCurrencies());
        Session.saveCategories(categoriesResponse.getCategories());

        Intent mainIntent = new Intent(activity,
                MainActivity.class);

        activity.startActivity(mainIntent);
        activity.finish();
    }

    @Override
    public void onComplete() {
        // onComplete runs when the request brought no result: the refresh layout is shown so the
        // load can be retried, unless the activity is already destroyed.
        if (!activity.destroyed) {
            activity.refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(CallbackRequest<String> handler) {
        super.onError(handler);
        // The base error handling runs first, then the refresh layout is shown for a retry.
        activity.refreshLayout.setVisibility(View.VISIBLE);
    }
}
