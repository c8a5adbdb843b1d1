/*
 * Handles the amenities response for the edit activity. It stores the list on the activity,
 * refreshes the amenity views, saves the list through Session, and then fills the form fields.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.response.AmenitiesResponse;
import mobi.ixtevan.squaremeter.base.BaseCallback;

class ItemSavedCallback extends BaseCallback {
    final EditItemActivity activity;

    ItemSavedCallback(EditItemActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean cached) {
        AmenitiesResponse amenitiesResponse = (AmenitiesResponse) response;
        activity.amenities = amenitiesResponse.getAmenities();
        activity.updateAmenities(activity.amenities, true);
        Session.saveAmenities(activity.amenities);
        // populateFields runs last, after the amenities are already set on the activity.
        activity.populateFields();
    }

    @Override
    public void onComplete() {
    }
}
