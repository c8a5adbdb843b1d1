/*
 * Click handler for the first deletion reason. If that reason is not already chosen, it sets
 * deleteReason to 1 and selects only soldRadio, clearing the other three.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {
    final EditItemActivity activity;

    TabOneClickListener(EditItemActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Tapping the option that is already selected changes nothing, so exactly one radio stays
        // chosen once a reason is picked.
        if (!activity.soldRadio.isSelected()) {
            activity.deleteReason = 1;
            activity.soldRadio.setSelected(true);
            activity.changedMindRadio.setSelected(false);
            activity.notSatisfiedRadio.setSelected(false);
            activity.otherRadio.setSelected(false);
        }
    }
}
