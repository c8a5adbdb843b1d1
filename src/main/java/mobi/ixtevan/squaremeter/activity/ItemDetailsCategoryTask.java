/*
 * Matches the item's amenity ids against the amenity list cached in the session and stores the
 * matching Highlight objects on the details activity. The amenities section is shown only when at
 * least one highlight is held.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.model.Highlight;
import mobi.ixtevan.squaremeter.location.AppUtils;

class ItemDetailsCategoryTask implements Runnable {

    final ItemDetailsActivity activity;

    ItemDetailsCategoryTask(ItemDetailsActivity itemDetailsActivity) {
        this.activity = itemDetailsActivity;
    }

    @Override
    public void run() {
        ArrayList<Highlight> highlights = Session.getAmenities();
        ArrayList<Integer> amenityIds = activity.item.getAmenities();
        // With no ids, no session amenities or an empty session list, activity.highlights is not
        // rebuilt and keeps its previous value, and that value decides visibility below.
        if (amenityIds != null && highlights != null && highlights.size() > 0) {
            activity.highlights = new ArrayList<Highlight>();
            for (int i = 0; i < amenityIds.size(); i++) {
                for (int j = 0; j < highlights.size(); j++) {
                    // Logs every highlight compared, so one item can write up to ids times
                    // highlights log lines.
                    AppUtils.log(highlights.get(j).getLabel() + "-->" + highlights.get(j).getId());
                    // Ids [2, 5] against session ids 1, 2 and 3 yield only the highlight with id
                    // 2, because 5 has no match and is skipped. The break keeps the first match
                    // per id.
                    if (highlights.get(j).getId() == amenityIds.get(i).intValue()) {
                        activity.highlights.add(highlights.get(j));
                        break;
                    }
                }
            }
        }

        if (activity.highlights != null && activity.highlights.size() > 0) {
            activity.showAmenities();
            activity.amenitiesLayout.setVisibility(View.VISIBLE);
        } else {
            activity.amenitiesLayout.setVisibility(View.GONE);
        }
    }

}
