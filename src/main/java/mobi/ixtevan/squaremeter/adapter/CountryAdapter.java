/*
 * Shows a list of Plan items as single-choice radio rows. Each bind installs a click listener on
 * the row that marks one plan as selected and stores it in the public selected field, which
 * callers read to learn the user's choice.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.model.Plan;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class CountryAdapter extends BaseAdapter {

    /**
     * Only CountryClickListener sets this field, and it stays null until the user taps a row.
     */
    public Plan selected = null;
    private Context context;
    ArrayList<Plan> countries;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int i) {
        return getCountry(i);
    }

    public CountryAdapter(Context context, ArrayList<Plan> countries) {
        this.countries = countries;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        // There is no null check here, so countries must be non-null.
        return countries.size();
    }

    public Plan getCountry(int position) {
        return countries.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final CountryViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_loan_simulator_country, parent, false);
            holder = new CountryViewHolder();
            holder.checkBox = (FFImageView) convertView.findViewById(R.id.country_check_box);
            holder.nameText = (FFTextView) convertView.findViewById(R.id.country_name_text_view);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }
        Plan item = getCountry(position);
        // English labels put a space between the usd_for string and the title, while other
        // languages join them directly: amount 100 and title Gold give "100 <usd_for> Gold" in
        // English and "100 <usd_for>Gold" otherwise.
        if (AppUtils.getLanguage().equalsIgnoreCase("en"))
            holder.nameText.setText(item.getAmount()+" "+context.getString(R.string.usd_for)+" "+item.getTitle());
        else
            holder.nameText.setText(item.getAmount()+" "+context.getString(R.string.usd_for)+item.getTitle());
        // The radio image follows each plan's own selected flag, which the click listener rewrites
        // across the whole list.
        holder.checkBox.setImageResource(item.isSelected() ? R.drawable.radio_button_selected : R.drawable.radio_button_unslected);
        // A new listener is made on every bind because recycled rows can be bound to different
        // positions.
        convertView.setOnClickListener(new CountryClickListener(this, position));
        return convertView;
    }

    private static class CountryViewHolder {
        FFImageView checkBox;
        FFTextView nameText;
    }
}
