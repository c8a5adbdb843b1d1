/*
 * Applies the page index that ScrollTask computed on the handler's thread, then sets the scroll
 * duration factor back to 2.
 */
package mobi.ixtevan.squaremeter.location;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final AutoScroller scroller;

    ScrollHandler(AutoScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void handleMessage(Message msg) {
        scroller.viewPager.setCurrentItem(scroller.currentPage);
        scroller.viewPager.setScrollDurationFactor(2);
    }
}
