/*
 * Receives the property categories for the filters screen, keeps them on the activity and in the
 * session, and then builds the category picker. A failed request also shows the connection error.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.CategoriesResponse;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class FiltersCallback extends BaseCallback {

    final FiltersActivity activity;

    FiltersCallback(FiltersActivity filtersActivity, Activity host) {
        super(host);
        this.activity = filtersActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        CategoriesResponse categoriesResponse = (CategoriesResponse) result;
        activity.propertyTypes = categoriesResponse.getCategories();
        // Stored before initCategoryPicker runs, so the picker and other readers of
        // Session.getCategories see the same list.
        Session.saveCategories(activity.propertyTypes);
        activity.initCategoryPicker();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure(CallbackRequest<String> request) {
        // The base failure handling runs first, then the screen's own error view is shown.
        super.onFailure(request);
        activity.showConnectionError();
    }
}
