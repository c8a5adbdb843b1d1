/*
 * Reload button for HomeFragment: it re-runs the location permission check, passing false.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final HomeFragment outer;

    ReloadClickListener(HomeFragment fragment){ this.outer = fragment; }

    @Override
    public void onClick(View v) { outer.checkLocationPermission(false); }
}
