package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.CategoriesResponse;

/**
 * Stores the fetched categories, then starts loading currencies. Cached and fresh responses are
 * handled the same way.
 */
class EditItemLoadCallback extends BaseCallback {
    final EditItemActivity activity;

    EditItemLoadCallback(EditItemActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean isCached) {
        // Any response other than CategoriesResponse fails this cast.
        CategoriesResponse categoriesResponse = (CategoriesResponse) response;

        activity.categories = categoriesResponse.getCategories();
        Session.saveCategories(activity.categories);
        activity.showCategoryPicker(categoriesResponse.getCategoryNames());

        // Currencies load only after categories have arrived and the picker is shown.
        activity.loadCurrencies();
    }

    @Override
    public void onComplete() {
    }
}
