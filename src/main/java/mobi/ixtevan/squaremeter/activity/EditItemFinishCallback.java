/*
 * When any API result arrives, cached or not, sets EditItemActivity's result to RESULT_OK and
 * finishes it; onComplete does nothing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;

class EditItemFinishCallback extends BaseCallback {
    final EditItemActivity activity;

    EditItemFinishCallback(EditItemActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean isCached) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onComplete() {
    }
}
