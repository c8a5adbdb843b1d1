/*
 * Callback for item details requests whose reply needs no handling: onResult and onComplete both
 * do nothing, so only BaseCallback's own behaviour applies.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.base.BaseCallback;

class ItemDetailsEmptyCallback extends BaseCallback {

    final ItemDetailsActivity activity;

    ItemDetailsEmptyCallback(ItemDetailsActivity itemDetailsActivity, Activity host) {
        super(host);
        this.activity = itemDetailsActivity;
    }

    @Override
    public void onResult(Object result, boolean isFresh) {
        //do nothing
    }

    @Override
    public void onComplete() {
    }
}
