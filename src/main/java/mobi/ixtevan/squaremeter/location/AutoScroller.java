/*
 * Moves a ViewPager from page to page on a timer. start() schedules one ScrollTask on a new
 * single-thread executor. The task works out the next index off the main thread, then posts a
 * message to ScrollHandler, which applies it on the thread that built the scroller. Later steps
 * come only from PageChangeListener's onPageSelected, so the listener from getPageListener must be
 * attached to the pager. The touch listeners call stop() on down or move and start() on up, which
 * pauses scrolling while the pager is being dragged.
 */
package mobi.ixtevan.squaremeter.location;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mobi.ixtevan.squaremeter.ui.CustomViewPager;

public class AutoScroller<T>{

    CustomViewPager viewPager;
    ScheduledExecutorService scheduler;
    /**
     * Index that the next ScrollTask steps from. PageChangeListener overwrites it with each
     * selected position.
     */
    int currentPage = 0;
    /**
     * Seconds before a scheduled ScrollTask runs. The items constructor leaves it at 1 until a
     * Banner duration is read.
     */
    int delaySeconds = 1;
    /**
     * Makes start() do nothing on a second call until stop() has run, so only one executor is
     * created.
     */
    boolean stopped = true;
    Handler handler = new Handler();
    ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
    ArrayList<T> items;

    private Handler scrollHandler = new ScrollHandler(this);

    /**
     * Uses ScrollTouchListener. Because items stays null here, PageChangeListener keeps this delay
     * for every page.
     */
    public AutoScroller(CustomViewPager viewPager, int delaySeconds) {
        this.viewPager = viewPager;
        this.delaySeconds = delaySeconds;
        this.viewPager.setOnTouchListener(new ScrollTouchListener(this));
    }

    public AutoScroller(CustomViewPager viewPager, ArrayList items) {
        this.viewPager = viewPager;
        this.items = items;
        this.viewPager.setOnTouchListener(new PagerTouchListener(this));
    }

    public ViewPager.OnPageChangeListener getPageListener() {
        return pageListener;
    }

    public void start() {
            if (stopped) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
                // Schedules a single run, not a repeating one. After the page changes,
                // onPageSelected replaces this executor with a new one.
                scheduler.schedule(new ScrollTask(), delaySeconds, TimeUnit.SECONDS);
                stopped = false;
            }
    }

    public void stop() {
        if (scheduler != null) {
            // Cancels a ScrollTask that has not run yet. stopped becomes true even when no
            // executor exists.
            scheduler.shutdownNow();
        }
        stopped = true;
    }

    class ScrollTask implements Runnable {

        @Override
        public void run() {
            // In right-to-left layouts the pages advance backwards
            if (AppUtils.isRtl(AppUtils.getLanguage())) {
                // From page 0 the page jumps to the value of getCount(), using factor 2. Otherwise it
                // steps back one with factor 10. For example, with getCount() returning 5, page 3 becomes
                // 2.
                if (currentPage == 0) {
                    currentPage = viewPager.getAdapter().getCount();
                    viewPager.setScrollDurationFactor(2);
                } else {
                    viewPager.setScrollDurationFactor(10);
                    currentPage = (currentPage - 1) % viewPager.getAdapter().getCount();
                }

            } else {
                // With getCount() returning 4, page 3 wraps to (3+1)%4 = 0 with factor 2. Page 1 moves to
                // 2 with factor 10.
                if (currentPage + 1 == viewPager.getAdapter().getCount()) {
                    viewPager.setScrollDurationFactor(2);
                } else {
                    viewPager.setScrollDurationFactor(10);
                }
                currentPage = (currentPage + 1) % viewPager.getAdapter().getCount();
            }
            // The index is handed over by message because setCurrentItem has to run on the pager's
            // UI thread, not on the scheduler thread.
            scrollHandler.obtainMessage().sendToTarget();
        }
    }
}
