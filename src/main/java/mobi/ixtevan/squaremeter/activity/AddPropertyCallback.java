/*
 * Handles the categories response for the add-property screen. It stores the categories on the
 * activity, saves them through Session, and then asks the activity to bind them.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.response.CategoriesResponse;
import mobi.ixtevan.squaremeter.base.BaseCallback;

class AddPropertyCallback extends BaseCallback {
    final AddPropertyActivity activity;

    AddPropertyCallback(AddPropertyActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean cached) {
        // The cast requires that the request using this callback returns a CategoriesResponse.
        CategoriesResponse categoriesResponse = (CategoriesResponse) response;
        activity.categories = categoriesResponse.getCategories();
        Session.saveCategories(activity.categories);
        activity.bindCategories();
    }

    @Override
    public void onComplete() {
    }
}
