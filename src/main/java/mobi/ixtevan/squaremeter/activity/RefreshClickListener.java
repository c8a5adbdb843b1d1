/*
 * Click handler that calls submitListing on the edit activity with the argument false. The clicked
 * view is not used.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final EditItemActivity activity;

    RefreshClickListener(EditItemActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.submitListing(false);
    }
}
