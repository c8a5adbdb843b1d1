package mobi.ixtevan.squaremeter.fragment;

import android.view.View;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.adapter.BannerPagerAdapter;
import mobi.ixtevan.squaremeter.location.AutoScroller;
import mobi.ixtevan.squaremeter.ui.BannerPageTransformer;

class HomeBannerUpdater implements Runnable {

  final HomeFragment home;

  HomeBannerUpdater(HomeFragment home) {
    this.home = home;
  }

  @Override
  public void run() {
    // A null or empty header list hides the pager and builds no adapter, scroller or listener.
    if (home.slides != null && home.slides.size() > 0) {
      home.bannerAdapter = new BannerPagerAdapter<>(home.context,
          home.slides);
      home.viewPager.setVisibility(View.VISIBLE);
      home.viewPager.setAdapter(home.bannerAdapter);
      // Moves the banner image at half the page speed as pages move.
      BannerPageTransformer transformer = new BannerPageTransformer().withView(
          R.id.item_fragment_home_banner_img, 2.0f, 2.0f);
      home.viewPager.setPageTransformer(true, transformer);
      // Page changes go through a scroller built over the same pager and the current banners.
      home.bannerScroller = new AutoScroller<>(home.viewPager, home.banners);
      home.viewPager.setOnPageChangeListener(home.bannerScroller.getPageListener());
      home.startBannerScroll();
    } else {
      home.viewPager.setVisibility(View.GONE);
    }
  }
}
