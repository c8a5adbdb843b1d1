/*
 * Handles clicks on clusters of MapItem markers on HomeFragment's map by jumping the camera
 * straight in on the cluster.
 */
package mobi.ixtevan.squaremeter.fragment;

import com.google.android.gms.maps.CameraUpdateFactory;

import mobi.ixtevan.squaremeter.location.MapItem;

class ClusterClickListener implements com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<MapItem> {
    final HomeFragment outer;

    ClusterClickListener(HomeFragment fragment){
        this.outer = fragment;
    }

    @Override
    public boolean onClusterClick(com.google.maps.android.clustering.Cluster<MapItem> cluster) {
        // Moves the camera to zoom 16, centered on cluster.getPosition(). Always returns true.
        outer.map.moveCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(),16f));
        // Returning true tells the cluster manager the click is consumed, so its default click
        // handling does not run.
        return true;
    }
}
