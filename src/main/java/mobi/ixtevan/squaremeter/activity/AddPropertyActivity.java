/*
 * Lists up to four property categories as tappable tiles and opens the type picker for the tapped
 * one. Setup runs through initApiClient, which looks up the views, registers this activity as
 * click handler and then fills the tiles from the session's cached categories, or fetches them
 * when nothing is cached. A tap copies that category's id into the shared HouseItem and sends its
 * subcategories plus the item to ChoosePropertyTypeActivity. When that screen returns, its result
 * code is passed up and this screen closes.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.model.Category;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFLinearLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class AddPropertyActivity extends BaseActivity {

	/**
	 * Null until loadCategories runs or the request callback fills it; bindCategories and
	 * openSubcategories both index into it.
	 */
	ArrayList<Category> categories;
	FFLinearLayout landLayout;
	FFLinearLayout residentialLayout;
	FFLinearLayout corporateLayout;
	FFLinearLayout commercialLayout;

	FFTextView titleText;
	FFTextView titleText1;
	FFTextView titleText2;
	FFTextView titleText3;
	FFTextView descText;
	FFTextView descText1;
	FFTextView descText2;
	FFTextView descText3;

	FFImageView imageView;
	FFImageView imageView1;
	FFImageView imageView2;
	FFImageView imageView3;
	/**
	 * Tags the picker launch so onActivityResult reacts only to that screen's result.
	 */
	private final int requestCode = 564;

	/**
	 * One item is reused for every tap, so each tap overwrites the category id set by the one
	 * before.
	 */
	HouseItem item = new HouseItem();

	@Override
	public void onCreate2(Bundle inInstanceState) {
		// Set before super.onCreate2, so the base class has the animations when it sets up the
		// screen.
		setTransitionAnimations(R.anim.slide_right_to_left_enter, R.anim.slide_right_to_left_exit,
				R.anim.slide_left_to_right_enter, R.anim.slide_left_to_right_exit);
		super.onCreate2(inInstanceState);
	}

	@Override
	public void initApiClient(Bundle inInstanceState) {
		trackScreen("add_cat");
		super.initApiClient(inInstanceState);

		landLayout = (FFLinearLayout) findViewById(R.id.activity_add_proprety_land_layout);
		residentialLayout = (FFLinearLayout) findViewById(R.id.activity_add_proprety_residential_layout);
		corporateLayout = (FFLinearLayout) findViewById(R.id.activity_add_proprety_coorporate_layout);
		commercialLayout = (FFLinearLayout) findViewById(R.id.activity_add_proprety_commercial_layout);

		titleText = (FFTextView) findViewById(R.id.activity_add_proprety_title);
		titleText1 = (FFTextView) findViewById(R.id.activity_add_proprety_title1);
		titleText2 = (FFTextView) findViewById(R.id.activity_add_proprety_title2);
		titleText3 = (FFTextView) findViewById(R.id.activity_add_proprety_title3);

		descText = (FFTextView) findViewById(R.id.activity_add_proprety_desc);
		descText1 = (FFTextView) findViewById(R.id.activity_add_proprety_desc1);
		descText2 = (FFTextView) findViewById(R.id.activity_add_proprety_desc2);
		descText3 = (FFTextView) findViewById(R.id.activity_add_proprety_desc3);

		imageView = (FFImageView) findViewById(R.id.activity_add_proprety_image);
		imageView1 = (FFImageView) findViewById(R.id.activity_add_proprety_image1);
		imageView2 = (FFImageView) findViewById(R.id.activity_add_proprety_image2);
		imageView3 = (FFImageView) findViewById(R.id.activity_add_proprety_image3);

		landLayout.setOnClickListener(this);
		residentialLayout.setOnClickListener(this);
		corporateLayout.setOnClickListener(this);
		commercialLayout.setOnClickListener(this);
		loadCategories();
		initHeader();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initHeader() {
		super.initHeader();
		header.setLeftHeaderLayout(true);
		header.setTitle(getString(R.string.add_property), R.color.dark_grey);
		header.setHeaderImage(R.drawable.place_holder, null);
	}

	/**
	 * Load the categories from the session, else from the API
	 */
	private void loadCategories() {
		// The request is built even when a cached list exists, but it is started only when the
		// cache is null.
		categories = Session.getCategories();
		ApiRequest apiCategoriesRequest = ApiRequests.getCategories(this);
		apiCategoriesRequest.setCallback(new AddPropertyCallback(this, this));
		if (categories == null) {
			apiCategoriesRequest.start();
		} else {
			// An empty cached list is still bound: the loop runs zero times, the tiles stay blank
			// and no request is made.
			bindCategories();
		}
	}

	/*
	 * Bind categories
	 */
	public void bindCategories() {
		// Positions 0 to 2 fill their own tile and every later position writes to the fourth. With
		// five categories, the fifth overwrites the fourth's image, title and description.
		for (int i = 0; i < categories.size(); i++) {
			Category category = categories.get(i);
			if (i == 0) {
				imageView.setImageUrl(category.getIconUrl());
				descText.setText(category.getShortDesc());
				titleText.setText(category.getTitle());
			} else if (i == 1) {
				imageView1.setImageUrl(category.getIconUrl());
				descText1.setText(category.getShortDesc());
				titleText1.setText(category.getTitle());
			} else if (i == 2) {
				imageView2.setImageUrl(category.getIconUrl());
				descText2.setText(category.getShortDesc());
				titleText2.setText(category.getTitle());
			} else {
				imageView3.setImageUrl(category.getIconUrl());
				descText3.setText(category.getShortDesc());
				titleText3.setText(category.getTitle());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each layout id maps to a fixed position in categories, so the tiles only open the right
		// subcategories if the list arrives in that order.
		switch (v.getId()) {
		case R.id.activity_add_proprety_residential_layout:
			openSubcategories(0);
			break;
		case R.id.activity_add_proprety_commercial_layout:
			openSubcategories(1);
			break;
		case R.id.activity_add_proprety_coorporate_layout:
			openSubcategories(2);
			break;
		case R.id.activity_add_proprety_land_layout:
			openSubcategories(3);
			break;
		default:
			break;
		}
	}

	/*
	 * Open the property type screen with the subcategories of the chosen category
	 */
	public void openSubcategories(int index) {
		Intent i = new Intent(this, ChoosePropertyTypeActivity.class);
		// Does nothing until the categories are loaded and hold at least index + 1 entries.
		if (categories == null || index >= categories.size())
			return;
		// The id is stored as a string, so an id of 7 is saved as "7".
		item.setCategoryId("" + categories.get(index).getId());
		i.putExtra("subcategories", categories.get(index).getSubCategories());
		i.putExtra("item", item);
		startActivityForResult(i, requestCode);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result code, including a cancel, is passed up and this screen finishes.
		if (requestCode == this.requestCode) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_add_proprety;
	}
}
