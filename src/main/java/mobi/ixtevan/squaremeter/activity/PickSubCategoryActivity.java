/*
 * Lets the user pick subcategories for a search filter from one flat list, built from every
 * category in Session plus a leading "all" entry. onCreate2 reads the filter from the intent, and
 * initApiClient finds the views, attaches the listeners and calls loadSubCategories. The listeners
 * receive this activity and change the selection through setItemSelected and resetSelection, which
 * both update the shared selectedItems list.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.adapter.AmenitiesAdapter2;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.model.Category;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.SubCategory;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;


public class PickSubCategoryActivity extends BaseActivity {
	LoadMoreListView listView;
	FFTextView resetButton;
	ArrayList<SubCategory> items;
	ArrayList<SubCategory> selectedItems;
	AmenitiesAdapter2 adapter;
	FilterObject filter;

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// loadSubCategories dereferences filter, so the intent must carry a FilterObject under
		// "filter_object".
		filter = (FilterObject) getIntent().getSerializableExtra("filter_object");
	}

	@Override
	public void initApiClient(Bundle savedInstanceState) {
		super.initApiClient(savedInstanceState);
		initHeader();
		listView = (LoadMoreListView) findViewById(R.id.activity_pick_sub_category_listview);
		resetButton = (FFTextView) findViewById(R.id.activity_pick_sub_category_reset_txt);
		resetButton.setOnClickListener(new PickSubCategoryBackClickListener(this));

		loadSubCategories();
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_pick_sub_category;
	}

	private void loadSubCategories() {
		ArrayList<Category> categories = Session.getCategories();
		// A null list becomes an empty one, which the "all" rule below treats as nothing selected.
		selectedItems = filter.getSubCategories() == null ? new ArrayList<SubCategory>() : filter.getSubCategories();
		items = new ArrayList<>();
		try {
			// Inserted first so that index 0 holds "all" before any real subcategory is added.
			items.add(0, new SubCategory(getString(R.string.all)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Category category : categories) {
			for (SubCategory subCategory : category.getSubCategories()) {
				items.add(subCategory);
				for (SubCategory selectedItem : selectedItems) {
					// Entries are matched by id, not by object, so entries in the filter mark the
					// session's entries. Duplicate ids only set the flag again.
					if (subCategory.getId() == selectedItem.getId()) {
						subCategory.setSelected(true);
					}
				}
			}
		}

		// the "all" entry is selected only when nothing else is
		items.get(0).setSelected(selectedItems.size() == 0);
		// Only the entries after "all" are sorted, so it stays at index 0, where the click
		// listener looks for it.
		Collections.sort(items.subList(1, items.size()));

		adapter = new AmenitiesAdapter2<SubCategory>(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubCategoryItemClickListener(this));

	}

	/**
	 * Clears every flag and the selection list, then marks "all" at index 0 and redraws the list.
	 */
	final void resetSelection() {
		for (SubCategory item : items) {
			item.setSelected(false);
		}
		selectedItems.clear();
		items.get(0).setSelected(true);
		adapter.notifyDataSetChanged();
		AppUtils.log(selectedItems.size() + "-->size");
	}

	/**
	 * Selecting appends without checking for an existing id. Deselecting compares ids, so an equal
	 * but different SubCategory object still matches.
	 */
	void setItemSelected(SubCategory subCategory, boolean selected) {
		if (selected) {
			selectedItems.add(subCategory);
		} else {
			for (int i = 0; i < selectedItems.size(); i++) {
				if (selectedItems.get(i).getId() == subCategory.getId()) {
					selectedItems.remove(i);
				}
			}
		}
		AppUtils.log(selectedItems.size() + "-->size");
	}

	@Override
	public void initHeader() {
		super.initHeader();
		header.setLeftHeaderLayout(true);
		header.setRightButton(getString(R.string.button_done), R.color.green, new SubCategoryDoneClickListener(this));
		header.setTitle(getString(R.string.category_title), R.color.dark_grey);
		header.setHeaderDivider(true);
	}
}
