/*
 * Turns row clicks in CountryAdapter into a single choice over the plan list.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.view.View;

class CountryClickListener implements View.OnClickListener {
    CountryClickListener(CountryAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        // Marks the clicked plan, clears every other plan and then refreshes; with three plans, a
        // click on position 1 leaves only index 1 selected.
        adapter.countries.get(position).setSelected(true);
        adapter.selected = adapter.countries.get(position);
        for (int i = 0; i < adapter.countries.size(); i++) {
            if (i != position)
                adapter.countries.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    final CountryAdapter adapter;
    final int position;
}
