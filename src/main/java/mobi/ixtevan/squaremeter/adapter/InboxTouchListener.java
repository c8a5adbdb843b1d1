package mobi.ixtevan.squaremeter.adapter;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

class InboxTouchListener implements View.OnTouchListener {
    final InboxAdapter adapter;

    InboxTouchListener(InboxAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the click
        // and long-click listeners still run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.touchPoint = new Point((int) event.getX(), (int) event.getY());
        }

        return false;
    }
}
