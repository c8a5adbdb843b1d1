package mobi.ixtevan.squaremeter.activity;

import android.view.View;

/**
 * Renew subscription button handler that calls submitListing with true.
 */
class EditItemSaveClickListener implements View.OnClickListener {
    final EditItemActivity activity;

    EditItemSaveClickListener(EditItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitListing(true);
    }
}
