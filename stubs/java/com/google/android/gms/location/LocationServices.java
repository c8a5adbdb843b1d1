// Stand-in for Google Play services' LocationServices (play-services-location). The app adds only its
// API to a GoogleApiClient and takes the device's location from the framework's LocationManager, so
// no fused location provider is stood in for.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api<Object> API = new Api<>("LocationServices.API");

    private LocationServices() {
    }
}
