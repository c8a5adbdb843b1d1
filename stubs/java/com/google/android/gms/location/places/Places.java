// Stand-in for Google Play services' Places (play-services-places, which is not served here): the
// Geo Data API, answered from the place list in stubs/places.tsv (see GeoDataApi).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api<Object> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
