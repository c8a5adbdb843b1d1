/*
 * Runnable posted by LocationTracker.stop() that removes the tracker's location listener from its
 * LocationManager.
 */
package mobi.ixtevan.squaremeter.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

class StopUpdatesTask implements Runnable {

    final LocationTracker tracker;

    StopUpdatesTask(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // Null when requestLocation failed before fetching the service, so there is nothing to
        // remove.
        if (tracker.locationManager != null) {

            // removeUpdates runs only when fine or coarse permission is granted. Otherwise the
            // listener stays registered.
            if (ContextCompat.checkSelfPermission(tracker.activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(tracker.activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                tracker.locationManager.removeUpdates(tracker.locationListener);

            }
        }
    }
}
