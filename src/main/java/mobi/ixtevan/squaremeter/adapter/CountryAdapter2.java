/*
 * Backs a single-choice list of LoanCountry rows, each showing the country name and a radio icon
 * drawn from the country's own selected flag. Rows are inflated once and reused through a view
 * holder kept in the view's tag. Every bind attaches a CountryClickListener2 for that position,
 * which rewrites the selected flags, records selectedCountry and asks this adapter to redraw.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.model.LoanCountry;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class CountryAdapter2 extends BaseAdapter {
	
	/**
	 * Package-visible so CountryClickListener2 can read and update the same list; the caller's
	 * list is stored, not copied, so flag changes also show up there.
	 */
	ArrayList<LoanCountry> countries;
	private LayoutInflater inflater;
	/**
	 * Stays null until a row is clicked, then holds the last clicked country.
	 */
	public LoanCountry selectedCountry = null;
	
	public CountryAdapter2(Context context, ArrayList<LoanCountry> countries) {
		this.countries = countries;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return countries.size();
	}
	
	public LoanCountry getCountry(int position) {
        return countries.get(position);
    }

	@Override
	public Object getItem(int position) {
		return getCountry(position);
	};

	@Override
	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CountryViewHolder vh;

		/*
		 * Check if we can reuse a previously
		 * allocated view (convertView), otherwise inflate the new one from XML.
		 */
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_loan_simulator_country, parent, false);
			
			vh = new CountryViewHolder();
			vh.checkBox = (FFImageView) convertView.findViewById(R.id.country_check_box);
			vh.nameText = (FFTextView) convertView.findViewById(R.id.country_name_text_view);
			
			convertView.setTag(vh);
		} else {
			vh = (CountryViewHolder) convertView.getTag();
		}

		final LoanCountry c = getCountry(position);
		
		vh.nameText.setText(c.getCountryName());
		// The icon follows the model flag rather than any state in the row view, so the radio
		// state stays correct when rows are recycled.
		vh.checkBox.setImageResource(c.isSelected() ? R.drawable.radio_button_selected : R.drawable.radio_button_unslected);
		
		// A new listener on each bind ties the click to this position and replaces the one left
		// from the recycled row's earlier position.
		convertView.setOnClickListener(new CountryClickListener2(this,position));
		
		return convertView;
	}

	private static class CountryViewHolder {
		
		FFImageView checkBox;
		FFTextView nameText;
		
	}
}
