/*
 * Switches HomeFragment's map between type 2 and the normal type on each click, and mirrors the
 * state in the button's selected flag.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import mobi.ixtevan.squaremeter.ui.FFImageView;

class ToggleFilterListener implements View.OnClickListener {
    final HomeFragment outer;
    final FFImageView button;
    /**
     * Starts false, matching a normal map. It tracks only clicks through this listener, so map
     * type changes made elsewhere go unseen.
     */
    boolean enabled;

    ToggleFilterListener(HomeFragment outer, FFImageView button){
        this.outer = outer;
        this.button = button;
        enabled = false;
    }

    @Override
    public void onClick(View view) {
        if (!enabled) {
            enabled = true;
            outer.map.setMapType(2);
            button.setSelected(true);
        } else {
            enabled = false;
            outer.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            button.setSelected(false);
        }
    }
}
