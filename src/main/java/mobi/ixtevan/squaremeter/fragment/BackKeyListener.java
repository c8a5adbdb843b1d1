/*
 * Lets a back press clear HomeFragment's search results before anything else happens. Returning
 * true consumes the key, and returning false leaves the default back handling in place.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener{
    final HomeFragment outer;

    BackKeyListener(HomeFragment fragment){
        this.outer = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN with a non-empty list adapter qualifies, so the matching key-up returns
        // false.
        if( (keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN &&  outer.oneItemListView!=null
                && outer.oneItemListView.getAdapter() != null && !outer.oneItemListView.getAdapter().isEmpty()) {
            outer.postClearSearchResults();
            return true;
        }
        return false;
    }
}
