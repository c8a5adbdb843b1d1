// Stand-in for Google Maps' GoogleMap (play-services-maps), which needs the Play services app to draw.
// It draws nothing: it keeps its markers, camera, map type and settings, and calls the app's listeners
// as a map does. A camera change (moveCamera, animateCamera, or a user's drag or marker tap) sets the
// camera at once and then reports move started, move and idle, posted to the main thread.
// getMarkers, clickMarker and dragCamera are not in the real API: they are the host's hand on the map
// (what a user sees and does), for a launcher or test to use.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.position, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update.position, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void stopAnimation() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /** The markers on the map (the host's view of it). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * A user's tap on a marker: the marker click listener gets it, and when that does not consume it
     * the map centres on the marker, as a map does.
     */
    public boolean clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return true;
        changeCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing),
                OnCameraMoveStartedListener.REASON_API_ANIMATION);
        return false;
    }

    /** A user's drag or pinch that leaves the camera at the given one. */
    public void dragCamera(CameraUpdate update) {
        changeCamera(update.position, OnCameraMoveStartedListener.REASON_GESTURE);
    }

    private void changeCamera(CameraPosition position, int reason) {
        camera = position;
        handler.post(() -> {
            if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
            if (moveListener != null) moveListener.onCameraMove();
            if (idleListener != null) idleListener.onCameraIdle();
        });
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
