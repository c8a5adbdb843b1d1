/*
 * A form collects the details of a property draft: contact data, counts, prices with currency and
 * rent period, size with its unit, and amenities. onCreate2 reads the draft HouseItem from the
 * "item" extra. initApiClient then needs that draft to load amenities, currencies and the pickers,
 * and to hide the sections the draft's subcategory turns off. Counters, pickers and amenity taps
 * write straight into the draft. The header's next button leads to submitDetails, which checks the
 * form in a fixed order and hands the completed draft to UploadPhotoActivity. The result code from
 * that screen is passed up and this screen closes.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.Collections;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.adapter.AmenitiesAdapter;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.dialog.ListDialog.ItemSelectListener;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.Highlight;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.Profile;
import mobi.ixtevan.squaremeter.model.SubCategory;
import mobi.ixtevan.squaremeter.model.User;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFImageButton;
import mobi.ixtevan.squaremeter.ui.FFLinearLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;

public class AddPropertyDetailsActivity extends BaseActivity implements ItemSelectListener {

	/**
	 * Tags the photo screen launch so onActivityResult reacts only to that screen's result.
	 */
	private final int requestCode = 567;
	HouseItem draft;
	FFEditText emailEdit;
	FFEditText phoneEdit;
	FFEditText salePriceEdit;
	FFEditText rentPriceEdit;
	FFEditText sizeEdit;
	View floorsLayout;
	View bedroomsLayout;
	View bathroomsLayout;
	FFTextView rentTypeText;
	FFTextView areaUnitText;
	FFTextView currencyText;
	FFTextView bedroomsValue;
	FFTextView bathroomsValue;
	FFTextView floorsValue;
	FFImageButton bedroomsPlus;
	FFImageButton bathroomsPlus;
	FFImageButton bedroomsMinus;
	FFImageButton bathroomsMinus;
	FFImageButton floorsPlus;
	FFImageButton floorsMinus;
	FFLinearLayout amenitiesLayout;
	LoadMoreListView listView;
	SubCategory subCategory;
	/**
	 * Counters by index: 0 floor level, 1 bedrooms, 2 bathrooms, matching the switch in onClick
	 * and in adjustCount.
	 */
	private int[] counts = { 0, 0, 0 };
	AmenitiesAdapter adapter;
	ArrayList<Highlight> amenities;
	ArrayList<Highlight> selectedAmenities = new ArrayList<Highlight>();
	/**
	 * Index 0 is the square-foot label and 1 the square-meter label, the same positions the
	 * area-unit branch of onItemSelected checks.
	 */
	final ArrayList<String> areaUnits = new ArrayList<String>();
	String sizeValue;
	String areaUnit;
	String salePriceValue;
	String rentPriceValue;
	String rentType;
	ArrayList<Currency> currencies;
	private Currency selectedCurrency;

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		setTransitionAnimations(R.anim.slide_right_to_left_enter, R.anim.slide_right_to_left_exit,
				R.anim.slide_left_to_right_enter, R.anim.slide_left_to_right_exit);
		super.onCreate2(savedInstanceState);
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without an "item" extra the draft stays null, and initApiClient needs it when it
			// loads amenities and reads the subcategory.
			draft = (HouseItem) bundle.getSerializable("item");
		}
	}

	@Override
	public void initApiClient(Bundle inInstanceState) {
		super.initApiClient(inInstanceState);
		trackScreen("add_details");
		bathroomsValue = (FFTextView) findViewById(R.id.activity_apd_nb_of_bathrooms_value_txt);
		bedroomsValue = (FFTextView) findViewById(R.id.activity_apd_nb_of_bedrooms_value_txt);
		bedroomsMinus = (FFImageButton) findViewById(R.id.activity_apd_nb_of_bedrooms_minus_txt);
		bedroomsPlus = (FFImageButton) findViewById(R.id.activity_apd_nb_of_bedrooms_plus_txt);
		bathroomsMinus = (FFImageButton) findViewById(R.id.activity_apd_nb_of_bathrooms_minus_txt);
		bathroomsPlus = (FFImageButton) findViewById(R.id.activity_apd_nb_of_bathrooms_plus_txt);
		floorsMinus = (FFImageButton) findViewById(R.id.activity_apd_nb_of_floors_minus_txt);
		floorsPlus = (FFImageButton) findViewById(R.id.activity_apd_nb_of_floors_plus_txt);
		phoneEdit = (FFEditText) findViewById(R.id.activity_apd_phone_edt);
		emailEdit = (FFEditText) findViewById(R.id.activity_apd_email_edt);
		salePriceEdit = (FFEditText) findViewById(R.id.activity_apd_sale_price_edt);
		rentPriceEdit = (FFEditText) findViewById(R.id.activity_apd_rentprice_edt);
		sizeEdit = (FFEditText) findViewById(R.id.activity_apd_size_edt);
		currencyText = (FFTextView) findViewById(R.id.activity_apd_currency_txt);
		rentTypeText = (FFTextView) findViewById(R.id.activity_apd_renttype_txt);
		areaUnitText = (FFTextView) findViewById(R.id.activity_apd_msunit_txt);
		listView = (LoadMoreListView) findViewById(R.id.activity_apd_listview);
		floorsValue = (FFTextView) findViewById(R.id.activity_apd_nb_of_floors_value_txt);
		amenitiesLayout = (FFLinearLayout) findViewById(R.id.activity_apd_amneties_layout);
		floorsLayout = findViewById(R.id.activity_apd_nb_of_floors_layout);
		bedroomsLayout = findViewById(R.id.activity_apd_nb_of_bedrooms_layout);
		bathroomsLayout = findViewById(R.id.activity_apd_nb_of_bathrooms_layout);

		initHeader();
		bathroomsMinus.setOnClickListener(this);
		bathroomsPlus.setOnClickListener(this);
		bedroomsPlus.setOnClickListener(this);
		bedroomsMinus.setOnClickListener(this);
		floorsMinus.setOnClickListener(this);
		floorsPlus.setOnClickListener(this);
		rentPriceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		salePriceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		sizeEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		sizeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		loadAmenities();
		loadCurrencies();
		setupRentTypePicker();
		setupAreaUnitPicker();
		// A flag value of 0 hides its section; any other value leaves it shown.
		subCategory = draft.getSubcategory();
		ErrorLogger.log(draft.getSubcategory());
		if (subCategory.getShowAmenities() == 0) {
			amenitiesLayout.setVisibility(View.GONE);
		}
		if (subCategory.getShowNbBathrooms() == 0) {
			bathroomsLayout.setVisibility(View.GONE);
		}
		if (subCategory.getShowNbBedrooms() == 0) {
			bedroomsLayout.setVisibility(View.GONE);
		}
		if (subCategory.getShowFloorLevel() == 0) {
			floorsLayout.setVisibility(View.GONE);
		}

		// The email and phone fields are prefilled only when the user and the value are non-null,
		// so a missing profile leaves the phone field empty.
		final User user = Session.getUser();
		if (user != null) {
			if (user.getEmail() != null) {
				emailEdit.setText(user.getEmail());
			}
			final Profile profile = user.getProfile();
			if (profile != null)
				if (profile.getPhone() != null) {
					phoneEdit.setText(profile.getPhone());
				}
		}
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_add_proprety_details;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Init header used in this activity
	 */
	@Override
	protected void initHeader() {
		super.initHeader();

		header.setLeftHeaderLayout(true);
		header.setTitle(getString(R.string.details), R.color.dark_grey);
		header.setRightButton(getString(R.string.button_next), R.color.green, new AddPropertySubmitClickListener(this));
		header.setHeaderDivider(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_apd_nb_of_bedrooms_minus_txt:
			adjustCount(1, false);
			break;
		case R.id.activity_apd_nb_of_bedrooms_plus_txt:
			adjustCount(1, true);
			break;
		case R.id.activity_apd_nb_of_bathrooms_minus_txt:
			adjustCount(2, false);
			break;
		case R.id.activity_apd_nb_of_bathrooms_plus_txt:
			adjustCount(2, true);
			break;
		case R.id.activity_apd_nb_of_floors_minus_txt:
			adjustCount(0, false);
			break;
		case R.id.activity_apd_nb_of_floors_plus_txt:
			adjustCount(0, true);
			break;
		}
	}

	/**
	 * Load currencies for this activity
	 */
	private void loadCurrencies() {
		currencies = Session.getCurrencies();

		ApiRequest currenciesRequest = ApiRequests.getCurrencies(this);
		currenciesRequest.setCallback(new AddPropertyCallback2(this, this));
		// A null or empty cache leads to the request; a non-empty one is bound directly.
		if (currencies != null && currencies.size() != 0) {

			bindCurrencies();
		} else {
			currenciesRequest.start();
		}
	}

	/**
	 * Bind currencies to the view with a clickListener
	 */
	public void bindCurrencies() {
		// The default is taken before sorting, so it is the first currency in received order. The
		// picker and onItemSelected both use the sorted list, so picker positions match indices
		// into currencies.
		selectedCurrency = currencies.get(0);
		Collections.sort(currencies);
		ArrayList<String> currencyNames = new ArrayList<String>();
		for (int i = 0; i < currencies.size(); i++) {
			currencyNames.add(currencies.get(i).getName());
		}
		currencyText.setText(selectedCurrency.getName());
		draft.setCurrency(selectedCurrency.getName());
		// The listener gets the names in sorted order, so a picked position matches an index into
		// currencies in onItemSelected.
		currencyText.setOnClickListener(new AddPropertyDetailsClickListener(this, currencyNames));

	}

	/**
	 * Set the default rent type and its picker
	 */
	public void setupRentTypePicker() {
		ArrayList<String> rentTypes = new ArrayList<String>();
		rentTypes.add(getString(R.string.add_property_monthly));
		rentTypes.add(getString(R.string.add_property_yearly));

		rentType = rentTypes.get(0);

		// rentType holds the label shown on screen, while the draft gets the matching value
		// string; at this point the label is always the monthly one.
		draft.setRentType(rentType
				.equals(getString(R.string.add_property_monthly)) ? getString(R.string.add_property_monthly_value)
				: getString(R.string.add_property_yearly_value));
		rentTypeText.setText(rentType);
		rentTypeText.setOnClickListener(new SelectedItemsClickListener(this, rentTypes));
	}

	/**
	 * Set the default area unit and its picker
	 */
	public void setupAreaUnitPicker() {

		areaUnits.add(getString(R.string.filter_square_foot));
		areaUnits.add(getString(R.string.filter_square_meter));
		// "meter" and "feet" are the tokens compared in onItemSelected and submitDetails.
		areaUnit = "meter";
		// The default is square meters: the label at index 1 with the token "meter", set on both
		// the field and the draft.
		areaUnitText.setText(areaUnits.get(1));
		draft.setSizeType(areaUnit);
		areaUnitText.setOnClickListener(new AddPropertySaveClickListener(this));
	}

	/**
	 * load amenities from memory else call api
	 */
	private void loadAmenities() {
		listView.setExpanded(true);
		final ArrayList<Highlight> ams = Session.getAmenities();
		final ApiRequest amenitiesRequest = ApiRequests.getAmenities(this);
		amenitiesRequest.setCallback(new AddPropertyCallback3(this, this));
		// Same cache rule as currencies: a null or empty list triggers the API call.
		if (ams == null || ams.size() == 0)
			amenitiesRequest.start();
		else {
			showAmenities(ams);
		}
	}

	/**
	 * Shows the amenities allowed for the chosen subcategory
	 */
	void showAmenities(ArrayList<Highlight> ams) {
		// The list is saved to the session on every call, so a list fetched from the API is cached
		// for the next visit.
		Session.saveAmenities(ams);
		ArrayList<Integer> amenities = draft.getSubcategory().getAmenities();
		if (amenities != null && ams != null && ams.size() > 0) {
			this.amenities = new ArrayList<Highlight>();
			for (int i = 0; i < amenities.size(); i++) {
				for (int k = 0; k < ams.size(); k++) {
					AppUtils.log(ams.get(k).getLabel() + "-->" + ams.get(k).getId());
					// The outer loop walks the subcategory's ids, so matches keep that order until
					// bindAmenities sorts them. The break keeps only the first amenity with a
					// given id; an id listed twice in the subcategory is added twice.
					if (ams.get(k).getId() == amenities.get(i)) {
						this.amenities.add(ams.get(k));
						break;
					}
				}
			}
		}
		// No match, or a null list on either side, hides the whole amenities section.
		if (this.amenities != null && this.amenities.size() > 0) {
			bindAmenities();
		} else {
			amenitiesLayout.setVisibility(View.GONE);
		}
	}

	/*
	 * Bind amenities to the view
	 */
	public void bindAmenities() {
		Collections.sort(this.amenities, new ItemTitleComparator(this));
		// The adapter is made once and then only gets new items, while the click listener is set
		// again on every call.
		if (adapter == null) {
			adapter = new AmenitiesAdapter<Highlight>(context, this.amenities);
			listView.setAdapter(adapter);
			listView.setExpanded(true);
		} else {
			adapter.setItems(this.amenities);
		}
		listView.setOnItemClickListener(new AddPropertyItemClickListener(this));
	}

	/**
	 * Adds the amenity to the selected ones or removes it from them
	 * 
	 * @param item
	 * @param selected
	 */
	void toggleAmenity(Highlight item, boolean selected) {
		if (selected) {
			// remove deletes the first equal entry, so a select then deselect of the same
			// Highlight leaves the list as it was.
			selectedAmenities.add(item);
		} else {
			selectedAmenities.remove(item);
		}
	}

	/**
	 * This method allows user to increase or decrease the number of floor level , bathrooms or bedrooms
	 * 
	 * @param index
	 * @param increase
	 */
	public void adjustCount(int index, boolean increase) {
		if (increase) {
			counts[index]++;
		} else {
			// Only the floor level may drop below zero: 0 and minus gives -1. Bedrooms and
			// bathrooms stop at 0.
			if (index == 0) {
				counts[index]--;
			} else if ((index == 1 || index == 2)) {
				if (counts[index] > 0)
					counts[index]--;
			}
		}
		// The new count goes to both the label and the draft as a string, so the draft always
		// shows the count on screen.
		final String value = "" + counts[index];
		switch (index) {
		case 0:
			floorsValue.setText(value);
			draft.setFloorLevel(value);
			break;
		case 1:
			bedroomsValue.setText(value);
			draft.setBedrooms(value);
			break;
		case 2:
			bathroomsValue.setText(value);
			draft.setBathrooms(value);
			break;
		}
	}

	/**
	 * Dialog actions need no handling on this screen
	 * 
	 * @param index
	 */
	@Override
	public void onDialogAction(int index) {

	}

	/**
	 * Handles an item chosen in one of the list dialogs
	 * 
	 * @param index
	 * @param from
	 */
	@Override
	public void onItemSelected(int index, int from) {
		// from identifies the dialog: 1 is currency, 2 is rent type and 3 is area unit.
		switch (from) {
		case 1:
			// Picking the current currency does nothing. Otherwise both price fields are converted
			// from the old currency to the new one.
			if (selectedCurrency != currencies.get(index)) {
				// The check compares references, which works because the picked currency and the
				// stored one both come from the same currencies list.
				Currency oldCurrency = selectedCurrency;
				selectedCurrency = currencies.get(index);
				currencyText.setText(selectedCurrency.getName());
				draft.setCurrency(selectedCurrency.getName());
				// Each price field is converted from its current text; an empty field is passed as
				// the empty string.
				rentPriceValue = AppUtils.convertPrice(rentPriceEdit.getText().toString(), oldCurrency, selectedCurrency);
				salePriceValue = AppUtils.convertPrice(salePriceEdit.getText().toString(), oldCurrency, selectedCurrency);
				salePriceEdit.setText(salePriceValue);
				rentPriceEdit.setText(rentPriceValue);
			}
			break;
		case 2:
			if (index == 0) {
				rentType = getString(R.string.add_property_monthly);
				rentTypeText.setText(rentType);
				rentPriceEdit.setHint(getString(R.string.add_property_price_month));
			} else {
				rentType = getString(R.string.add_property_yearly);
				rentTypeText.setText(rentType);
				rentPriceEdit.setHint(getString(R.string.add_property_price_year));
			}
			// Index 0 stores the monthly value and any other index the yearly one, keeping the
			// draft in step with the label.
			draft.setRentType(index == 0 ? getString(R.string.add_property_monthly_value)
					: getString(R.string.add_property_yearly_value));
			break;
		case 3:
			if (index == 0) {
				// Choosing the unit already in use changes nothing, so the size is not converted
				// twice. Switching converts the typed value and writes it back rounded by
				// formatDecimal.
				if (!areaUnit.equals("feet")) {
					areaUnit = "feet";
					areaUnitText.setText(areaUnits.get(0));
					sizeValue = sizeEdit.getText().toString();
					sizeValue = AppUtils.formatDecimal(AppUtils.squareMetersToFeet(sizeValue));
					sizeEdit.setText(sizeValue);
				}
			} else if ((!areaUnit.equals("meter"))) {
				areaUnit = "meter";
				areaUnitText.setText(areaUnits.get(1));
				sizeValue = sizeEdit.getText().toString();
				sizeValue = AppUtils.formatDecimal(AppUtils.squareFeetToMeters(sizeValue));
				sizeEdit.setText(sizeValue);
			}
			// Runs even when the unit did not change, so the draft's size type always matches
			// areaUnit.
			draft.setSizeType(areaUnit);
			break;
		}

	}

	/**
	 * Validates the form and continues to the photo upload screen
	 */
	public void submitDetails() {
		// getText().toString() is never null, so these values are at worst empty strings.
		rentPriceValue = rentPriceEdit.getText().toString();
		salePriceValue = salePriceEdit.getText().toString();
		sizeValue = sizeEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String email = emailEdit.getText().toString();

		// The checks run in order and only the first failure shows an alert; the draft is
		// completed and sent on only when all of them pass.
		if (Session.getUserId() == null || Session.getUserId().isEmpty()) {
			AppUtils.showAlert(this, getString(R.string.invalid_user));
		} else if (draft.getCategoryId() == null || draft.getCategoryId().isEmpty()) {
			AppUtils.showAlert(this, getString(R.string.invalid_category));
		} else if (draft.getSubCategoryId() == null || draft.getSubCategoryId().isEmpty()) {
			AppUtils.showAlert(this, getString(R.string.invalid_subcategory));
		} else if (draft.getCountry() == null || draft.getCountry().isEmpty()) {
			AppUtils.showAlert(this, getString(R.string.invalid_country));
		} else if (draft.getRegion() == null || draft.getRegion().isEmpty()) {
			AppUtils.showAlert(this, getString(R.string.invalid_region));
		} else if (draft.getLatitude() == null || draft.getLongitude() == null) {
			AppUtils.showAlert(this, getString(R.string.invalid_location));
		} else if (areaUnit != null && !draft.getSizeType().equalsIgnoreCase(areaUnit)) {
			// The draft's size type and areaUnit are always set together, so this fails only if
			// the draft was changed elsewhere.
			AppUtils.showAlert(this, getString(R.string.invalid_size));
		} else if (!rentType.equalsIgnoreCase(getString(R.string.add_property_monthly))
				&& !rentType.equalsIgnoreCase(getString(R.string.add_property_yearly))) {
			AppUtils.showAlert(this, getString(R.string.invalid_rent_type));
		} else if (phone.isEmpty() || (phone.matches("[0-9]+") && AppUtils.toDouble(phone) == 0)) {
			// An all-digit number that parses to zero, such as "000", is rejected like an empty
			// one. Numbers with other characters, such as "+961", are only checked for being
			// non-empty.
			AppUtils.showAlert(this, getString(R.string.invalid_phonenumber));
		} else if (email.isEmpty()) {
			AppUtils.showAlert(this, getString(R.string.alert_error_email_missing));
		} else if (!AppUtils.isValidEmail(email)) {
			AppUtils.showAlert(this, getString(R.string.error_invalid_email));
		} else if (sizeValue.equals(""))
			AppUtils.showAlert(this, getString(R.string.alert_error_size_missing));
		else if (AppUtils.toDouble(sizeValue) <= 0)
			AppUtils.showAlert(this, getString(R.string.invalid_size));
		else if ((salePriceValue == null || salePriceValue.length() == 0)
				&& (rentPriceValue == null || rentPriceValue.length() == 0))
			AppUtils.showAlert(this, getString(R.string.alert_error_price_missing));
		else if (salePriceValue.length() > 0 && AppUtils.toDouble(salePriceValue) <= 0)
			AppUtils.showAlert(this, getString(R.string.invalid_sales_price));
		else if (rentPriceValue.length() > 0 && AppUtils.toDouble(rentPriceValue) <= 0)
			AppUtils.showAlert(this, getString(R.string.invalid_rent_price));
		else {
			// The size is always stored in square meters: a value typed in feet is converted and
			// rounded first.
			String size = "";
			if (areaUnit.equals("meter")) {
				size = sizeValue;

			} else {
				size = AppUtils.formatDecimal(AppUtils.squareFeetToMeters(sizeValue));
			}
			draft.setSize(size);

			draft.setSalePrice(salePriceValue);
			draft.setRentPrice(rentPriceValue);
			draft.setAmenities(collectAmenityIds());
			draft.setPhone(phone);
			// Chat is always turned off for drafts sent from this screen.
			draft.setAllowChat(false);
			draft.setEmail(email);
			final Intent i = new Intent(this, UploadPhotoActivity.class);
			i.putExtra("item", draft);
			// The draft goes to the photo screen as an extra, and onActivityResult waits for that
			// screen to return.
			startActivityForResult(i, requestCode);
			AppUtils.log(draft.toString());
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == this.requestCode) {
			// Any result code from the photo screen, including a cancel, is passed to the caller
			// and this screen finishes.
			setResult(resultCode);
			finish();
		}
	}

	/*
	 * Collect amenity id's
	 */
	private ArrayList<Integer> collectAmenityIds() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Ids follow the order in which the amenities were selected, and a Highlight selected
		// twice gives its id twice.
		for (Highlight item : selectedAmenities) {
			ids.add(item.getId());
		}
		return ids;
	}

}
