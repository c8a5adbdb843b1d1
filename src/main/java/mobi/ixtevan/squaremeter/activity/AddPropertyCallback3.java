/*
 * Handles the amenities response for the add-property details screen: the returned list is shown
 * on that activity and then stored in Session, and onComplete does nothing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.AmenitiesResponse;

class AddPropertyCallback3 extends BaseCallback {
    final AddPropertyDetailsActivity activity;

    AddPropertyCallback3(AddPropertyDetailsActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        AmenitiesResponse amenitiesResponse = (AmenitiesResponse) response;
        // getAmenities is read twice, once for display and once for the Session copy.
        activity.showAmenities(amenitiesResponse.getAmenities());
        Session.saveAmenities(amenitiesResponse.getAmenities());
    }

    @Override
    public void onComplete() {

    }
}
