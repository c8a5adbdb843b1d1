/*
 * Handles a click on one country row: marks that country selected, stores it as the adapter's
 * selectedCountry, clears the flag on every other country, then refreshes the list so all radio
 * icons redraw.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.view.View;

class CountryClickListener2 implements View.OnClickListener {

    final CountryAdapter2 parent;
    final int pos;

    CountryClickListener2(CountryAdapter2 a, int pos) {
        this.parent = a;
        this.pos = pos;
    }

    public void onClick(View vw) {

            parent.countries.get(pos).setSelected(true);
            parent.selectedCountry = parent.countries.get(pos);
            
            for (int i = 0; i < parent.countries.size(); i++) {
            	if (i != pos) {
            		parent.countries.get(i).setSelected(false);
            	}
            }
            
            parent.notifyDataSetChanged();
    }

}
