// Stand-in for android-maps-utils' ClusterManager (com.google.maps.android:android-maps-utils), whose
// real clustering needs the real maps. It keeps the items it is given; cluster() groups them by
// position at the map camera's zoom (as the library's default algorithm does: the items within a
// 100 dp square around an item not yet grouped join its cluster) and hands the clusters to the
// renderer. As the real one, it is also a camera-idle listener (re-clustering) and a marker-click
// listener (a click on a cluster's marker goes to the cluster click listener) when the app sets it
// on the map.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public synchronized void addItem(T item) {
        items.add(item);
    }

    public synchronized void clearItems() {
        items.clear();
    }

    public void cluster() {
        double span = 100 / Math.pow(2, (int) map.getCameraPosition().zoom) / 256;
        List<T> left;
        synchronized (this) {
            left = new ArrayList<>(items);
        }
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        while (!left.isEmpty()) {
            double[] p = point(left.get(0).getPosition());
            StaticCluster<T> cluster = new StaticCluster<>(left.get(0).getPosition());
            for (Iterator<T> it = left.iterator(); it.hasNext(); ) {
                T item = it.next();
                double[] q = point(item.getPosition());
                if (Math.abs(q[0] - p[0]) <= span / 2 && Math.abs(q[1] - p[1]) <= span / 2) {
                    cluster.items.add(item);
                    it.remove();
                }
            }
            clusters.add(cluster);
        }
        renderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        return cluster != null && clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    // the point of a position on a world of size 1 (Web Mercator)
    private static double[] point(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        return new double[]{position.longitude / 360 + 0.5, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final LatLng position;
        final List<T> items = new ArrayList<>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
