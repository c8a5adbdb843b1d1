package mobi.ixtevan.squaremeter.fragment;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener{
    final HomeFragment outer;

    MapTouchListener(HomeFragment outer){
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch schedules clearing the search results. Returning false lets the map still
        // receive the touch.
        outer.postClearSearchResults();
        return false;
    }
}
