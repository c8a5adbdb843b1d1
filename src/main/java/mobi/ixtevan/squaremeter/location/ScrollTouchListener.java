/*
 * Installed by AutoScroller's delay-taking constructor. It stops auto-scrolling on touch down or
 * move and calls start() when the finger lifts.
 */
package mobi.ixtevan.squaremeter.location;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {

    final AutoScroller scroller;

    ScrollTouchListener(AutoScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                scroller.stop();
                break;
            case MotionEvent.ACTION_UP:
                scroller.start();
                break;
        }
        // Returning false lets the touch continue to the pager's own handling, so manual swiping
        // is unaffected.
        return false;
    }
}
