package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.PathResponse;

class SignUpSettingsCallback extends BaseCallback {
    final SignUpActivity activity;

    SignUpSettingsCallback(SignUpActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        PathResponse pathResponse = (PathResponse) response;
        // The returned path becomes photoPath. If this request never succeeds, the field
        // keeps its previous value.
        this.activity.photoPath = pathResponse.getPath();
    }

    @Override
    public void onComplete() {

    }
}
