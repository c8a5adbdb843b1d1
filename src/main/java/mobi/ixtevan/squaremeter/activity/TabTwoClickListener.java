/*
 * Click handler for the second deletion reason. If that reason is not already chosen, it sets
 * deleteReason to 2 and selects only changedMindRadio, clearing the other three.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class TabTwoClickListener implements View.OnClickListener {
    final EditItemActivity activity;

    TabTwoClickListener(EditItemActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The guard skips repeated taps, so deleteReason is written only when the selection
        // actually changes.
        if (!activity.changedMindRadio.isSelected()) {
            activity.deleteReason = 2;
            activity.soldRadio.setSelected(false);
            activity.changedMindRadio.setSelected(true);
            activity.notSatisfiedRadio.setSelected(false);
            activity.otherRadio.setSelected(false);
        }
    }
}
