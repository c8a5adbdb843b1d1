/*
 * Posts the map/list toggle to HomeFragment's handler instead of running it inside the click
 * callback.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final HomeFragment outer;

    SearchClickListener(HomeFragment fragment){
        this.outer = fragment;
    }

    @Override
    public void onClick(View view) {
        outer.handler.post(new SearchPostRunnable(this));
    }
}
