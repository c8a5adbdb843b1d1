/*
 * Click handler that hides the edit activity's deletion-reason picker. Setting it to GONE also
 * removes the space it takes in the layout.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class CloseBannerClickListener implements View.OnClickListener {
    final EditItemActivity activity;

    CloseBannerClickListener(EditItemActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.deletionReasonsPicker.setVisibility(View.GONE);
    }
}
