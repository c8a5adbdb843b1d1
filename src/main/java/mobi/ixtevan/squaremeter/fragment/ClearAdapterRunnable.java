package mobi.ixtevan.squaremeter.fragment;

import android.view.View;

class ClearAdapterRunnable implements Runnable{
    final HomeFragment outer;

    ClearAdapterRunnable(HomeFragment hf){
        this.outer = hf;
    }

    @Override
    public void run() {
        // The viewPager is shown and the banner scroll started only when banners is non-empty.
        outer.oneItemListView.setAdapter(null);
        if (outer.banners != null && !outer.banners.isEmpty()) {
            outer.viewPager.setVisibility(View.VISIBLE);
            outer.startBannerScroll();
        }
        outer.map.getUiSettings().setMapToolbarEnabled(true);
    }
}
