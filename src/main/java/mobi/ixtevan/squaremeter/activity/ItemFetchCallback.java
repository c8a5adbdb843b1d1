/*
 * Handles a path response for the edit activity. The returned path is applied as the photo path,
 * and on completion the clicked image slot is emptied and unmarked.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.widget.RelativeLayout;


import mobi.ixtevan.squaremeter.response.PathResponse;
import mobi.ixtevan.squaremeter.base.BaseCallback;

class ItemFetchCallback extends BaseCallback {
    final EditItemActivity activity;

    ItemFetchCallback(EditItemActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean cached) {
        PathResponse pathResponse = (PathResponse) response;
        // The returned path is kept in activity.text before setPhotoPath runs. An exception
        // from setPhotoPath is only printed.
        activity.text = pathResponse.getPath();
        try {
            activity.setPhotoPath(activity.text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        // Clears the clicked image's bitmap and unselects its parent RelativeLayout. The photo
        // screens use that selected flag to mark a slot as filled.
        activity.clickedImage.setImageBitmap(null);
        (( RelativeLayout) activity.clickedImage.getParent()).setSelected(false);
    }
}
