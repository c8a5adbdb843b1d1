/*
 * Holds an activity reference for use as the result callback of a Google Play services call that
 * reports a Status.
 */
package mobi.ixtevan.squaremeter.base;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class SignOutCallback implements ResultCallback<Status> {
    final BaseActivity activity;

    SignOutCallback(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(Status status) {

    }
}
