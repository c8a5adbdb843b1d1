/*
 * Watches the EditTexts inside a container and reports through ScrollCallback when the container's
 * bottom edge on screen starts and stops moving after a field gains focus. The constructor walks
 * the view tree and registers itself as the focus listener of every EditText. It then starts a
 * PositionWatcher thread that sleeps until onFocusChange wakes it. The watcher compares
 * getContainerBottom with the bottom recorded at focus time and calls onStart once the bottom
 * moves and onStop once it is back. It then sends message 0 to FocusClearHandler.
 * setScrollCallback must be called before any field gains focus, because the watcher calls the
 * callback without checking for null.
 */
package mobi.ixtevan.squaremeter.location;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KeyboardAwareScroller implements View.OnFocusChangeListener {

    /**
     * The last EditText that gained focus. It is package-visible so FocusClearHandler can clear it
     * and reset it.
     */
    View focusedView;

    public interface ScrollCallback {
        void onStop();
        void onStart();
    }

    private InputMethodManager inputMethodManager;

    private ViewGroup container;

    /**
     * True from a focus gain until the watcher ends its cycle. While it is set, focus changes only
     * update focusedView.
     */
    private boolean scrolling;

    /**
     * Screen-pixel bottom of the container, captured at the focus gain that started the current
     * cycle.
     */
    private int lastPosition;

    /**
     * Buffer reused by getContainerBottom. Index 1 receives the y coordinate.
     */
    private int[] screenLocation;

    private List<EditText> editTexts;

    private PositionWatcher watcher;

    private final Handler clearFocusHandler = new FocusClearHandler(this);

    public KeyboardAwareScroller(ViewGroup container, InputMethodManager inputMethodManager) {
        this.container = container;
        makeFocusable();
        registerEditTexts(container);
        this.inputMethodManager = inputMethodManager;
        screenLocation = new int[2];
        scrolling = false;
        watcher = new PositionWatcher();
        watcher.start();
    }

    public void setScrollCallback(ScrollCallback callBack) {
        watcher.setCallback(callBack);
    }

    /**
     * Ends the watcher thread, so it no longer holds the container; the screen calls it when it is
     * destroyed.
     */
    public void release() {
        watcher.running.set(false);
        // Wakes a thread blocked in wait() so that it reads running as false and leaves its loop.
        watcher.wake();
    }

    private int getContainerBottom() {
        container.getLocationOnScreen(screenLocation);
        // For example, a top at y 100 with a height of 500 gives 600.
        return screenLocation[1] + container.getHeight();
    }

    private void makeFocusable() {
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
    }

    /**
     * Recurses depth-first, so the EditTexts of a nested ViewGroup are registered before its later
     * siblings.
     */
    private void registerEditTexts(ViewGroup parent) {
        if (editTexts == null) {
            this.editTexts = new ArrayList<EditText>();
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i <= childCount -1; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                registerEditTexts((ViewGroup) child);
            }
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setOnFocusChangeListener(this);
                editText.setCursorVisible(true);
                editTexts.add(editText);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focusedView = v;
            // When focus moves to another field during a cycle, the bottom recorded at the first
            // focus gain is kept.
            if (!scrolling) {
                lastPosition = getContainerBottom();
                watcher.wake();
                scrolling = true;
            }
        }
    }

    private class PositionWatcher extends Thread {

        private AtomicBoolean running = new AtomicBoolean(true);

        private ScrollCallback callback;

        public PositionWatcher() {
        }

        public void setCallback(ScrollCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            while (running.get()) {
                synchronized (this) {
                    try {
                        // Blocks here until wake() is called, unless release() has ended the watch.
                        if (running.get()) this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Polls without sleeping until the bottom differs from lastPosition.
                int position = getContainerBottom();
                while((position == lastPosition) && running.get()) {
                    position = getContainerBottom();
                }
                if (running.get()) {
                    callback.onStart();
                }
                // Keeps polling while the bottom is at or below the recorded y. It exits only once
                // the bottom has moved up, for example from 600 to 350.
                while((position >= lastPosition) && running.get()) {
                    position = getContainerBottom();
                }
                // Then checks at most every 500 ms, or sooner if woken, until the bottom returns
                // exactly to lastPosition, for example from 350 back to 600.
                while ((position != lastPosition) && running.get()) {
                    synchronized (this) {
                        try {
                            this.wait(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    position = getContainerBottom();
                }
                if (running.get()) {
                    callback.onStop();
                }
                if (scrolling && running.get()) {
                    scrolling = false;
                }

                if (running.get()) {
                    // Focus must change on the UI thread, so the clearing is posted to
                    // FocusClearHandler as message 0.
                    clearFocusHandler.obtainMessage(0).sendToTarget();
                }
            }

        }

        /**
         * notify() requires holding the monitor. A call made while the thread is not waiting is
         * not remembered.
         */
        public void wake() {
            synchronized (this) {
                this.notify();
            }
        }

    }
}
