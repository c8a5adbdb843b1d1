/*
 * Opens FiltersActivity from HomeFragment and passes the current filter, currencies and amenities
 * as extras.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.activity.FiltersActivity;

class FiltersClickListener implements View.OnClickListener {
    final HomeFragment outer;

    FiltersClickListener(HomeFragment fragment){
        this.outer = fragment;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(outer.getContext(), FiltersActivity.class);
        intent.putExtra("filter_object", outer.filter);
        intent.putExtra("currencies_list", outer.currencies);
        intent.putExtra("amenities_list", outer.amenities);
        // The result comes back to the fragment's onActivityResult under request code 123.
        outer.startActivityForResult(intent, 123);
    }
}
