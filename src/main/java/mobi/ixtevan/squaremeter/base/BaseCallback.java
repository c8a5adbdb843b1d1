/*
 * Base for API callbacks tied to an Activity. It builds a DialogPresenter with true as the second
 * argument, hides the overlay loader whenever an unknown error is handled and then returns false,
 * and ignores request errors through an empty onError.
 */
package mobi.ixtevan.squaremeter.base;

import android.app.Activity;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.feature.loading.LoadingModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;
import mobi.ixtevan.squaremeter.network.CallbackRequest;
import mobi.ixtevan.squaremeter.api.ApiResponse;
import mobi.ixtevan.squaremeter.dialog2.DialogPresenter;

public abstract class BaseCallback extends DialogPresenter {
    public BaseCallback(Activity context) {
        super(context, true);
    }

    @Override
    protected boolean handleUnknownError(String errorMessage, ApiResponse response) {
        LoadingModule overlayLoaderFeature = (LoadingModule) FeatureRegistry.getFeature(R.id.feature_overlay_loader);
        overlayLoaderFeature.hideLoading(getActivity());
        return false;
    }

    @Override
    public void onError(CallbackRequest<String> request) {
    }
}
