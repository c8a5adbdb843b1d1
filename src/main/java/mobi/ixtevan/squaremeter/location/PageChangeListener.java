/*
 * Lets each page set its own delay. When items holds a Banner at the selected position, its
 * duration becomes the next delay; otherwise the previous delay is kept.
 */
package mobi.ixtevan.squaremeter.location;

import android.support.v4.view.ViewPager;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import mobi.ixtevan.squaremeter.model.Banner;

/**
 * Each call to onPageSelected restarts the one-shot scroll timer, which keeps auto-scrolling going after
 * every move.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AutoScroller scroller;

    PageChangeListener(AutoScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                              int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (scroller.scheduler != null) {
            scroller.scheduler.shutdownNow();
        }
        scroller.scheduler = Executors.newSingleThreadScheduledExecutor();
        try {
            // A null items list, an entry that is not a Banner, or an out-of-range position
            // throws. The exception is ignored and delaySeconds keeps its previous value.
            scroller.delaySeconds = ((Banner) scroller.items.get(position)).getDuration();
        } catch (Exception ignored) {
        }
        scroller.scheduler.schedule(scroller.new ScrollTask(), scroller.delaySeconds, TimeUnit.SECONDS);
        // ScrollTask reads this only after the delay has passed, so the next step starts from the
        // page just selected.
        scroller.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
