/*
 * Pauses an AutoScroller while a finger is down or moving on the pager, and restarts it when the
 * finger lifts. AutoScroller's items constructor installs it.
 */
package mobi.ixtevan.squaremeter.location;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {

    final AutoScroller scroller;

    PagerTouchListener(AutoScroller scroller) {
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
        // Returning false passes the event on to the pager's own touch handling.
        return false;
    }
}
