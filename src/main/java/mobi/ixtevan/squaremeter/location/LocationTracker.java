/*
 * Gets a device location from the network and GPS providers and keeps it in fields for getLatitude
 * and getLongitude. The two-argument constructor calls requestLocation at once. That method
 * records which providers are enabled and registers LocationChangeListener with the network
 * provider. It registers with GPS only when the network gave no last known fix, reading each
 * provider's last known location as it goes. stop() posts StopUpdatesTask, which unregisters the
 * listener. The class extends Service, but onBind returns null, and the no-argument constructor
 * leaves context and activity null.
 */
package mobi.ixtevan.squaremeter.location;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class LocationTracker extends Service  {

    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Set once either provider is enabled. It is never reset to false.
     */
    boolean providerAvailable = false;
    /**
     * Copied from the last fix. latitude and longitude stay 0.0 until a fix is read.
     */
    double latitude;
    double longitude;
    final LocationListener locationListener = new LocationChangeListener(this);
    Location lastLocation;
    /**
     * Used for the permission checks and request, both here and in StopUpdatesTask.
     */
    Activity activity;
    protected LocationManager locationManager;

    private Context context;

    public LocationTracker(){

    }

    public LocationTracker(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        requestLocation();
    }

    public Location requestLocation(){


        try {

            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled || networkEnabled) {
                providerAvailable = true;

                if (networkEnabled) {
                    // Asks for updates no more often than every 60000 ms and for moves of at least
                    // 1000 m.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000L,
                            1000.0F, locationListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
            }

            // GPS is used only when the network path left no fix, for example when the network
            // provider is disabled or has no cached location.
            if (gpsEnabled && lastLocation == null) {

                // Requests fine location only when neither fine nor coarse permission is granted.
                // This call then returns without registering for GPS updates.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 50);

                } else {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            60000L,
                            1000.0F, locationListener);
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when no enabled provider had a cached fix.
        return lastLocation;
    }

    public void stop(){

        // new Handler() binds to the calling thread's Looper, so stop() must be called from a
        // thread that has one.
        final Handler handler = new Handler();
        handler.post(new StopUpdatesTask(this));
    }

    /**
     * Refreshes from lastLocation when it is set. Otherwise it returns the stored value, which is
     * 0.0 if no fix was ever read.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }

        return latitude;
    }

    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    /**
     * True once requestLocation found an enabled provider, even if no fix was obtained.
     */
    public boolean canGetLocation(){
        return providerAvailable;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
