/*
 * Writes each fix the location providers report into the LocationTracker given at construction,
 * setting its lastLocation, latitude and longitude fields directly. The status, enable and disable
 * callbacks do nothing, so disabling a provider leaves the stored values unchanged.
 */
package mobi.ixtevan.squaremeter.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the tracker's last location and coordinates up to date with every fix the providers
 * report.
 */
class LocationChangeListener implements LocationListener {

    final LocationTracker tracker;

    LocationChangeListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        tracker.lastLocation = location;
        // The coordinates are copied as doubles, so readers of the tracker need not touch the
        // Location.
        tracker.latitude = location.getLatitude();
        tracker.longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
