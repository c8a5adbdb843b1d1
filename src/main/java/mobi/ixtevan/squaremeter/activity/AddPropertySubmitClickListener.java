package mobi.ixtevan.squaremeter.activity;

import android.view.View;

/**
 * Next button handler. It only calls submitDetails and sends nothing itself.
 */
class AddPropertySubmitClickListener implements View.OnClickListener {

    final AddPropertyDetailsActivity activity;

    AddPropertySubmitClickListener(AddPropertyDetailsActivity addPropertyDetailsActivity) {
        this.activity = addPropertyDetailsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.submitDetails();
    }
}
