/*
 * Once its request succeeds, logs the user out by calling onLogout(null) on the hosting activity,
 * which must be a BaseActivity for the cast to work.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.base.BaseCallback;

class ItemCallback extends BaseCallback {
    private final SettingsFragment owner;

    ItemCallback(SettingsFragment owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onResult(Object result, boolean fromCache) {
        ((BaseActivity) getActivity()).onLogout(null);
    }

    @Override
    public void onComplete() {

    }


}
