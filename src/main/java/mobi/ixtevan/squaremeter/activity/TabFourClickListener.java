/*
 * Click handler for the fourth deletion reason. If that reason is not already chosen, it sets
 * deleteReason to 4 and selects only otherRadio, clearing the other three.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class TabFourClickListener implements View.OnClickListener {
    final EditItemActivity activity;

    TabFourClickListener(EditItemActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Tapping the option that is already selected does nothing, so the choice cannot be
        // toggled off.
        if (!activity.otherRadio.isSelected()) {
            activity.deleteReason = 4;
            activity.soldRadio.setSelected(false);
            activity.changedMindRadio.setSelected(false);
            activity.notSatisfiedRadio.setSelected(false);
            activity.otherRadio.setSelected(true);
        }
    }
}
