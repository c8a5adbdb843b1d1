// Stand-in for Google Maps' SupportMapFragment (play-services-maps). The served 17.x is an AndroidX
// fragment, which the app's support-library layouts and activities cannot hold, and the real map needs
// the Play services app; this one is a support-library fragment that draws nothing and hands out one
// GoogleMap stand-in, posted to the main thread as the real fragment does once the map is ready.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) map = new GoogleMap();
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
