/*
 * Sets up the size unit control on the filters screen: it builds the two unit labels, shows the
 * one matching the filter's size unit and makes the text open the unit dialog.
 */
package mobi.ixtevan.squaremeter.activity;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;

class UnitTypeInitTask implements Runnable {

    final FiltersActivity activity;

    UnitTypeInitTask(FiltersActivity filtersActivity) {
        this.activity = filtersActivity;
    }

    @Override
    public void run() {
        activity.unitLabels = new ArrayList<String>();
        // Order matters because the branch below picks by index: 0 is square foot and 1 is square
        // meter.
        activity.unitLabels.add(activity.getString(R.string.filter_square_foot));
        activity.unitLabels.add(activity.getString(R.string.filter_square_meter));
        activity.measureUnit = activity.filter.getSizeUnit();
        // Only the exact string "meter" selects square meter, and any other value, such as "foot",
        // shows square foot.
        if(activity.measureUnit.equals("meter")) {
            activity.unitText.setText(activity.unitLabels.get(1));
        } else {
            activity.unitText.setText(activity.unitLabels.get(0));
        }
        activity.unitText.setOnClickListener(new UnitTypeClickListener(this));
    }
}
