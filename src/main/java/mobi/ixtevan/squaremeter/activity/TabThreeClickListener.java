/*
 * Click handler for the third deletion reason. If that reason is not already chosen, it sets
 * deleteReason to 3 and selects only notSatisfiedRadio, clearing the other three.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class TabThreeClickListener implements View.OnClickListener {
    final EditItemActivity activity;

    TabThreeClickListener(EditItemActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (!activity.notSatisfiedRadio.isSelected()) {
            // The four reason handlers assign the values 1 to 4 in the order sold, changed mind,
            // not satisfied, other.
            activity.deleteReason = 3;
            activity.soldRadio.setSelected(false);
            activity.changedMindRadio.setSelected(false);
            activity.notSatisfiedRadio.setSelected(true);
            activity.otherRadio.setSelected(false);
        }
    }
}
