package mobi.ixtevan.squaremeter.fragment;

import android.view.View;

class ClearAdapterRunnable implements Runnable{
    final HomeFragment outer;

    ClearAdapterRunnable(HomeFragment hf){
        this.outer = hf;
    }

    @Override
    public void run() {
        // The viewPager is shown and location updates paused only when mapItems is non-empty.
        outer.oneItemListView.setAdapter(null);
        if (outer.mapItems != null && !outer.mapItems.isEmpty()) {
            outer.viewPager.setVisibility(View.VISIBLE);
            outer.pauseLocationUpdates();
        }
        outer.map.getUiSettings().setMapToolbarEnabled(true);
    }
}
