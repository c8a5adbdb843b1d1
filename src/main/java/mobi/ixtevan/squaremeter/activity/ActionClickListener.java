/*
 * Button click handler that asks the owning edit activity to delete its property. The clicked view
 * is not used.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final EditItemActivity activity;

    ActionClickListener(EditItemActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.deleteProperty();
    }
}
