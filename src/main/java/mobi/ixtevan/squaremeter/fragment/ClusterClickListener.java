package mobi.ixtevan.squaremeter.fragment;

import com.google.android.gms.maps.CameraUpdateFactory;

import mobi.ixtevan.squaremeter.location.MapItem;

class ClusterClickListener implements com.google.maps.android.a.c.b<MapItem> {
    final HomeFragment outer;

    ClusterClickListener(HomeFragment fragment){
        this.outer = fragment;
    }

    @Override
    public boolean a(com.google.maps.android.a.a_2<MapItem> mapItemACluster) {
        // Moves the camera to zoom 16, centered on mapItemACluster.a(). Always returns true.
        outer.map.a(CameraUpdateFactory.newLatLngZoom(mapItemACluster.a(),16f));
        return true;
    }
}
