// Stand-in for android-maps-utils' ClusterItem (com.google.maps.android:android-maps-utils), whose
// real clustering needs the real maps.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
