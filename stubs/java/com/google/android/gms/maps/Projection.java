// Stand-in for Google Maps' Projection (play-services-maps). The visible region is worked out from the
// camera in Web Mercator, as a map of a phone screen's size (360 x 640 dp) would show it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private static final double WIDTH = 360, HEIGHT = 640;

    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        double size = 256 * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360 * size;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new VisibleRegion(new LatLngBounds(
                toLatLng(x - WIDTH / 2, y + HEIGHT / 2, size), toLatLng(x + WIDTH / 2, y - HEIGHT / 2, size)));
    }

    private static LatLng toLatLng(double x, double y, double size) {
        double n = Math.PI - 2 * Math.PI * Math.max(0, Math.min(size, y)) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
    }
}
