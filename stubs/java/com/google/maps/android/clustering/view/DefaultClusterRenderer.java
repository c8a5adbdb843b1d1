// Stand-in for android-maps-utils' DefaultClusterRenderer (com.google.maps.android:android-maps-utils).
// For each new set of clusters it replaces its markers on the map: a cluster larger than the
// threshold (shouldRenderAsCluster) gets one marker, otherwise each item gets its own, with the
// subclass's onBeforeClusterItemRendered / onClusterItemRendered hooks around adding it, as the real
// renderer calls them. Nothing is drawn or animated.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();
    private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();
    private final Map<T, Marker> itemMarkers = new IdentityHashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Marker marker : markers) marker.remove();
        markers.clear();
        clusterMarkers.clear();
        itemMarkers.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                Marker marker = map.addMarker(new MarkerOptions().position(cluster.getPosition()));
                markers.add(marker);
                clusterMarkers.put(marker, cluster);
                continue;
            }
            for (T item : cluster.getItems()) {
                MarkerOptions options = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, options);
                Marker marker = map.addMarker(options);
                markers.add(marker);
                itemMarkers.put(item, marker);
                onClusterItemRendered(item, marker);
            }
        }
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 4;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    public Marker getMarker(T clusterItem) {
        return itemMarkers.get(clusterItem);
    }

    public Cluster<T> getCluster(Marker marker) {
        return clusterMarkers.get(marker);
    }
}
