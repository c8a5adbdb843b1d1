/*
 * Edits a FilterObject passed in through the intent and hands it back as the activity result.
 * onCreate2 reads the filter, currency list and amenity list from extras, and initApiClient binds
 * the views and then queues several setup tasks on handler rather than running them inline. User
 * choices collect in fields such as counts, selectedCurrency, measureUnit, subCategories and
 * selectedAmenities. They are copied into filter only when applyFilters passes validation; the
 * filter is then saved to Session and returned. resetFilters rebuilds the filter but keeps its
 * centre point and bounding coordinates.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.adapter.AmenitiesAdapter;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.Category;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.Highlight;
import mobi.ixtevan.squaremeter.model.SubCategory;
import mobi.ixtevan.squaremeter.response.AmenitiesResponse;
import mobi.ixtevan.squaremeter.dialog.ListDialog.ItemSelectListener;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFImageButton;
import mobi.ixtevan.squaremeter.ui.FFRelativeLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;
import mobi.ixtevan.squaremeter.location.AppUtils;

public class FiltersActivity extends BaseActivity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener, ItemSelectListener {

    private SeekBar rentOrBuySeekBar;
    private NestedScrollView scrollView;
    /**
     * Holds 0 for rent or 100 for buy; no other value is stored, and it mirrors the filter's rent
     * mode, where 1 means rent.
     */
    private int rentBuyProgress = 0;
    ArrayList<Category> propertyTypes;
    ArrayList<SubCategory> subCategories;
    FilterObject filter;
    private Currency selectedCurrency;
    private ArrayList<Currency> currencies;
    /**
     * Used only by convertSizeUnits, which overwrites both entries before reading them.
     */
    private double sizeRange[] = {0, 100000};
    /**
     * Index 0 is floors, 1 is bedrooms, 2 is bathrooms. adjustCount and applyFilters rely on
     * this order.
     */
    int counts[] = {0, 0, 0}; //floor , bedroom, bath
    /**
     * Set to "feet" or "meter" by onItemSelected, which calls equals on it, so it must be non-null
     * before a unit is picked.
     */
    String measureUnit;
    ArrayList<String> unitLabels = new ArrayList<>();
    AmenitiesAdapter amenitiesAdapter;
    /**
     * selectedAmenities holds the checked items in click order and must be non-null before
     * onAmenityClicked or applyFilters run.
     */
    ArrayList<Highlight> selectedAmenities, amenities;

    FFTextView categoryText,
            subCategoryText, currencyText, unitText, resetText, buyText, rentText,
            priceRangeText, sizeValueText, floorsText, bedroomsText, bathroomsText;
    FFEditText priceFromEdit, priceToEdit, sizeFromEdit, sizeToEdit;
    FFImageButton floorsPlusButton, floorsMinusButton, bedroomsMinusButton, bedroomsPlusButton, bathroomsMinusButton, bathroomsPlusButton;
    FFRelativeLayout doneLayout;
    LoadMoreListView listView;

    /**
     * onActivityResult accepts a result only when it carries this request code.
     */
    private static final int REQUEST_SUB_CATS = 6;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQUEST_SUB_CATS) {
            subCategories = (ArrayList<SubCategory>) data.getSerializableExtra("sub_categories");
            filter.setSubCategories(subCategories);
            updateCategoryText();
        }
    }

    @Override
    public void onDialogAction(int actionId) {

    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        setTransitionAnimations(R.anim.slide_right_to_left_enter, R.anim.slide_right_to_left_exit, R.anim.slide_left_to_right_enter, R.anim.slide_left_to_right_exit);
        super.onCreate2(savedInstanceState);
        filter = (FilterObject) getIntent().getSerializableExtra("filter_object");
        currencies = (ArrayList<Currency>) getIntent().getSerializableExtra("currencies_list");
        amenities = (ArrayList<Highlight>) getIntent().getSerializableExtra("amenities_list");
    }

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        super.initApiClient(savedInstanceState);
        rentOrBuySeekBar = (SeekBar) findViewById(R.id.panel_up_rentorbuy_seekbar);
        sizeValueText = (FFTextView) findViewById(R.id.panel_up_proprety_size_value_txt);
        priceRangeText = (FFTextView) findViewById(R.id.panel_up_pirce_range_value_txt);

        bathroomsText = (FFTextView) findViewById(R.id.panel_up_nb_of_bathrooms_value_txt);
        bedroomsText = (FFTextView) findViewById(R.id.panel_up_nb_of_bedrooms_value_txt);
        floorsText = (FFTextView) findViewById(R.id.panel_up_nb_of_floors_value_txt);

        bedroomsMinusButton = (FFImageButton) findViewById(R.id.panel_up_nb_of_bedrooms_minus_txt);
        bedroomsPlusButton = (FFImageButton) findViewById(R.id.panel_up_nb_of_bedrooms_plus_txt);

        floorsMinusButton = (FFImageButton) findViewById(R.id.panel_up_nb_of_floors_minus_txt);
        floorsPlusButton = (FFImageButton) findViewById(R.id.panel_up_nb_of_floors_plus_txt);

        bathroomsMinusButton = (FFImageButton) findViewById(R.id.panel_up_nb_of_bathrooms_minus_txt);
        bathroomsPlusButton = (FFImageButton) findViewById(R.id.panel_up_nb_of_bathrooms_plus_txt);

        listView = (LoadMoreListView) findViewById(R.id.panel_up_listview);

        categoryText = (FFTextView) findViewById(R.id.panel_up_cateegory_txt);
        subCategoryText = (FFTextView) findViewById(R.id.panel_up_subcateegory_txt);

        scrollView = (NestedScrollView) findViewById(R.id.panel_up_scrollview);
        currencyText = (FFTextView) findViewById(R.id.panel_up_currency_txt);
        unitText = (FFTextView) findViewById(R.id.panel_up_measurmentunit_txt);

        doneLayout = (FFRelativeLayout) findViewById(R.id.panel_up_done_relative_layout);
        resetText = (FFTextView) findViewById(R.id.panel_up_reset_txt);
        priceFromEdit = (FFEditText) findViewById(R.id.panel_up_price_from_edt);
        priceToEdit = (FFEditText) findViewById(R.id.panel_up_price_to_edt);
        sizeFromEdit = (FFEditText) findViewById(R.id.panel_up_size_from_edt);
        sizeToEdit = (FFEditText) findViewById(R.id.panel_up_size_to_edt);
        rentText = (FFTextView) findViewById(R.id.panel_up_rent_txt);
        buyText = (FFTextView) findViewById(R.id.panel_up_buy_txt);

        sizeFromEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        sizeToEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        priceFromEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        priceToEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        priceFromEdit.setNextFocusDownId(priceToEdit.getId());
        priceFromEdit.setNextFocusRightId(priceToEdit.getId());
        priceToEdit.setNextFocusDownId(sizeFromEdit.getId());
        priceToEdit.setNextFocusRightId(sizeFromEdit.getId());
        sizeFromEdit.setNextFocusDownId(sizeToEdit.getId());
        sizeFromEdit.setNextFocusRightId(sizeToEdit.getId());
        sizeToEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        bathroomsMinusButton.setOnClickListener(this);
        bathroomsPlusButton.setOnClickListener(this);
        floorsPlusButton.setOnClickListener(this);
        floorsMinusButton.setOnClickListener(this);
        bedroomsPlusButton.setOnClickListener(this);
        bedroomsMinusButton.setOnClickListener(this);
        rentOrBuySeekBar.setOnSeekBarChangeListener(this);
        unitText.setOnClickListener(this);
        // setCurrencies replaces this listener with a picker listener whenever the currency list
        // is non-empty.
        currencyText.setOnClickListener(this);

        resetText.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        initHeader();
        applyRentBuyState();
        clearRangeLabels();
        initCategoryPicker();
        setCurrencies(currencies);
        initUnitPicker();
        bindFilterValues();

        refreshAmenities();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setDefaultHeader();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_filters;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // toggles between rent (0) and buy (100)
        if (rentBuyProgress == 100) {
            rentBuyProgress = 0;
            rentText.setTextColor(ContextCompat.getColor(this, R.color.green));
            buyText.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            rentBuyProgress = 100;
            rentText.setTextColor(ContextCompat.getColor(this, R.color.black));
            buyText.setTextColor(ContextCompat.getColor(this, R.color.green));
        }
        seekBar.setProgress(rentBuyProgress);
        // Rent mode is 1 for rent and 0 for buy, the same test that applyRentBuyState reads back.
        filter.setRentMode(rentBuyProgress == 0 ? 1 : 0);
        filter.setPageSize(rentBuyProgress == 100 ? 1 : 0);

    }

    /**
     * Queues a FiltersClearTask on handler rather than running it inline.
     */
    public void clearRangeLabels() {
        Runnable runnable = new FiltersClearTask(this);

        handler.post(runnable);
    }

    /**
     * Sets the bar position and label colours from filter's rent mode. A mode of 1 means rent at
     * 0; any other value means buy at 100.
     */
    private void applyRentBuyState() {
        if (filter.getRentMode() == 1) {
            rentBuyProgress = 0;
            rentText.setTextColor(ContextCompat.getColor(this, R.color.green));
            buyText.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            rentBuyProgress = 100;
            rentText.setTextColor(ContextCompat.getColor(this, R.color.black));
            buyText.setTextColor(ContextCompat.getColor(this, R.color.green));
        }

        rentOrBuySeekBar.setProgress(rentBuyProgress);
    }

    /**
     * Queues a FiltersInitTask on handler; loadPropertyTypes calls this again when categories are
     * already cached.
     */
    public void initCategoryPicker() {
        Runnable runnable = new FiltersInitTask(this);

        handler.post(runnable);
    }

    /**
     * Joins every selected sub-category title into categoryText with commas and no spaces, so
     * "Villa" and "Flat" give "Villa,Flat". A null or empty list shows the "all" string.
     */
    final void updateCategoryText() {

        if (subCategories != null && subCategories.size() > 0) {
            for (int i = 0; i < subCategories.size(); i++) {
                if (i == 0) {
                    categoryText.setText(subCategories.get(i).getTitle());
                } else {
                    categoryText.setText(categoryText.getText().toString() + "," + subCategories.get(i).getTitle());
                }
            }
        } else {
            categoryText.setText(getString(R.string.all));
        }
    }

    /**
     * Chooses the selected currency and wires the picker. With a null or empty list it only shows
     * the filter's currency name, if there is one, and leaves the click listener unchanged.
     * Otherwise a filter without a currency defaults to list.get(0), taken before the sort, so it
     * is the first item in the order received.
     */
    public void setCurrencies(ArrayList<Currency> list) {


        if ((list == null) || (list.isEmpty())) {
            if (filter.getCurrency() != null) {
                selectedCurrency = filter.getCurrency();
                if ((selectedCurrency != null) && (selectedCurrency.getName() != null))
                    currencyText.setText(selectedCurrency.getName());
            }
            return;
        }

        if (filter.getCurrency() == null) {
            selectedCurrency = list.get(0);
            filter.setCurrency(selectedCurrency);
        } else {
            selectedCurrency = filter.getCurrency();
        }

        // Sorts the caller's list in place. onItemSelected reads currencies.get(index) to match
        // the names built below, so the indexes line up only when the list passed in is currencies
        // itself, as it is in both calls in this class.
        Collections.sort(list);

        ArrayList<String> currencyNames = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            currencyNames.add(list.get(i).getName());

        }

        if ((selectedCurrency != null) && (selectedCurrency.getName() != null))
            currencyText.setText(selectedCurrency.getName());

        // The picker listener gets the names in the same sorted order that onItemSelected's index
        // is matched against.
        currencyText.setOnClickListener(new FiltersPickerClickListener(this, currencyNames));
    }

    /**
     * Queues a UnitTypeInitTask on handler rather than running it inline.
     */
    public void initUnitPicker() {
        Runnable runnable = new UnitTypeInitTask(this);
        handler.post(runnable);

    }

    /**
     * Steps one entry of counts by one and shows the new value in its label. Increments have no
     * upper bound. Bedrooms and bathrooms stop at zero, but floors have no lower bound, so
     * pressing minus at 0 floors gives -1.
     */
    public void adjustCount(int countType, boolean add) {
        if (add) {
            counts[countType]++;
        } else {
            if (countType == 0) {
                counts[countType]--;
            } else if (countType == 1 || countType == 2) {
                if (counts[countType] > 0) {
                    counts[countType]--;
                }
            }
        }

        String count = counts[countType] + "";
        switch (countType) {
            case 0:
                floorsText.setText(count);
                break;
            case 1:
                bedroomsText.setText(count);
                break;
            case 2:
                bathroomsText.setText(count);
                break;
        }
    }

    /**
     * Queues a FiltersBindTask on handler rather than running it inline.
     */
    private void bindFilterValues() {
        Runnable runnable = new FiltersBindTask(this);
        handler.post(runnable);
    }

    /**
     * Validates both ranges, then copies every pending choice into filter. If both ranges are
     * invalid, the size message is shown because it is assigned last. The filter is saved to
     * Session before it is returned, and forRent is true when the bar sits at 0.
     */
    public void applyFilters() {
        String error = null;
        if (!isValidRange(priceFromEdit, priceToEdit)) {
            error = getString(R.string.error_invalid_price_range);
        }
        if (!isValidRange(sizeFromEdit, sizeToEdit)) {
            error = getString(R.string.error_invalid_size_range);
        }
        if (error != null) {
            // On error nothing is written to filter and the screen stays open.
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        } else {
            filter.setSubCategories(subCategories);
            filter.setCurrency(selectedCurrency);
            filter.setPriceFrom(priceFromEdit.getText().toString());
            filter.setPriceTo(priceToEdit.getText().toString());
            filter.setSizeUnit(measureUnit);
            filter.setBathrooms(counts[2] + "");
            filter.setBedrooms(counts[1] + "");
            filter.setFloorLevel(counts[0] + "");
            filter.setAmenities(getSelectedAmenityIds());
            filter.setSizeFrom(sizeFromEdit.getText().toString());
            filter.setSizeTo(sizeToEdit.getText().toString());

            Session.saveFilterObject(filter);
            setResult(RESULT_OK, new Intent()
                    .putExtra("filter_object", filter)
                    .putExtra("forRent", rentOrBuySeekBar.getProgress() == 0));
            finish();
        }
    }

    /**
     * A range passes when either side is empty, which allows open ranges, or when from is not
     * greater than to: "500" to "100" fails, while "100" to "100" passes. Text that
     * Integer.parseInt rejects, such as "3000000000", which is above the int range, counts as
     * invalid.
     */
    private boolean isValidRange(FFEditText fromEdittext, FFEditText toEdittext) {
        try {
            if ((fromEdittext.getText().toString().isEmpty()) || (toEdittext.getText().toString().isEmpty()))
                return true;
            if (Integer.parseInt(fromEdittext.getText().toString()) > Integer.parseInt(toEdittext.getText().toString())) {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.panel_up_nb_of_bedrooms_minus_txt:
                adjustCount(1, false);
                break;

            case R.id.panel_up_nb_of_bedrooms_plus_txt:
                adjustCount(1, true);
                break;

            case R.id.panel_up_nb_of_bathrooms_minus_txt:
                adjustCount(2, false);
                break;

            case R.id.panel_up_nb_of_bathrooms_plus_txt:
                adjustCount(2, true);
                break;

            case R.id.panel_up_nb_of_floors_minus_txt:
                adjustCount(0, false);
                break;

            case R.id.panel_up_nb_of_floors_plus_txt:
                adjustCount(0, true);
                break;

            case R.id.panel_up_reset_txt:
                resetFilters();
                break;
            case R.id.panel_up_done_relative_layout:
                applyFilters();
                break;
        }
    }

    @Override
    public void onItemSelected(final int index, int requestCode) {
        switch (requestCode) {
            case 3:
                // Uses an identity comparison, so a currency that is not the same instance as
                // selectedCurrency counts as a change. Both price fields are then converted from
                // the old currency to the new one with AppUtils.convertPrice.
                if (selectedCurrency != currencies.get(index)) {
                    Currency oldCurrency = selectedCurrency;
                    selectedCurrency = currencies.get(index);
                    currencyText.setText(selectedCurrency.getName());
                    priceFromEdit.setText(AppUtils.convertPrice(priceFromEdit.getText().toString(), oldCurrency, selectedCurrency));
                    priceToEdit.setText(AppUtils.convertPrice(priceToEdit.getText().toString(), oldCurrency, selectedCurrency));
                }
                break;
            case 4:
                // Index 0 selects feet and any other index selects meter. The size fields are
                // converted only when the unit actually changes, so picking the current unit again
                // leaves them as typed.
                if (index == 0) {
                    if (!measureUnit.equals("feet")) {
                        measureUnit = "feet";
                        unitText.setText(unitLabels.get(0));
                        convertSizeUnits(false);
                    }
                } else {
                    if (!measureUnit.equals("meter")) {
                        measureUnit = "meter";
                        unitText.setText(unitLabels.get(1));
                        convertSizeUnits(true);
                    }
                }
                break;
        }
    }

    /**
     * Reads both size fields, treating empty as 0, and converts each value between square feet and
     * square meters. Only the whole part is written back, so a converted 92.9 shows as 92. A meter
     * value of true converts feet to meters; false converts meters to feet.
     */
    private void convertSizeUnits(boolean meter) {
        sizeRange[0] = Double.parseDouble(sizeFromEdit.getText().toString().length() > 0 ? sizeFromEdit.getText().toString() : "0");
        sizeRange[1] = Double.parseDouble(sizeToEdit.getText().toString().length() > 0 ? sizeToEdit.getText().toString() : "0");

        if (meter) {
            sizeRange[0] = Double.parseDouble(AppUtils.formatDecimal(AppUtils.squareFeetToMeters(String.valueOf(sizeRange[0]))));
            sizeRange[1] = Double.parseDouble(AppUtils.formatDecimal(AppUtils.squareFeetToMeters(String.valueOf(sizeRange[1]))));
            sizeFromEdit.setText(String.valueOf((int) sizeRange[0]));
            sizeToEdit.setText(String.valueOf((int) sizeRange[1]));
        } else {
            sizeRange[0] = Double.parseDouble(AppUtils.formatDecimal(AppUtils.squareMetersToFeet(String.valueOf(sizeRange[0]))));
            sizeRange[1] = Double.parseDouble(AppUtils.formatDecimal(AppUtils.squareMetersToFeet(String.valueOf(sizeRange[1]))));
            sizeFromEdit.setText(String.valueOf((int) sizeRange[0]));
            sizeToEdit.setText(String.valueOf((int) sizeRange[1]));
        }
    }

    /**
     * Dims subCategoryText, then fetches categories from the API when Session has none cached.
     * Otherwise it posts the category picker task again using the cache. The request is built in
     * both cases but started only when the cache is null or empty.
     */
    private void loadPropertyTypes() {
        subCategoryText.setAlpha(0.5f);
        propertyTypes = Session.getCategories();
        ApiRequest req = ApiRequests.getCategories(this);
        req.setCallback(new FiltersCallback(this, this));

        if (propertyTypes == null || propertyTypes.size() == 0) {
            req.start();
        } else {
            initCategoryPicker();
        }
    }

    /**
     * Always starts the amenities request; the callback class depends on whether Session had a
     * non-empty cache. A non-null cache, even an empty one, is shown at once through
     * refreshAmenities without waiting for the response.
     */
    private void loadAmenities() {
        amenities = Session.getAmenities();
        ApiRequest req = ApiRequests.getAmenities(this);
        if (amenities == null || amenities.size() == 0) {
            req.setCallback(new FiltersResultCallback(this, this));
        } else {
            req.setCallback(new FiltersJsonCallback(this, this));
        }
        req.start();

        if (amenities != null)
            refreshAmenities();
    }

    /**
     * Any exception thrown while building or showing the dialog is logged through ErrorLogger
     * instead of propagating.
     */
    final void showConnectionError() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getString(R.string.error_connection));
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Expects an AmenitiesResponse; any other type throws ClassCastException. The list is cached
     * in Session, so a later loadAmenities finds it there.
     */
    void handleResult(final Object response) {
        amenities = ((AmenitiesResponse) response).getAmenities();
        Session.saveAmenities(amenities);
        refreshAmenities();
    }

    /**
     * Replaces filter with a new FilterObject that keeps only the centre point and bounding
     * coordinates, then reruns the setup steps so the views follow the new filter. If the new
     * filter has no currency, setCurrencies picks the first entry of currencies, which an earlier
     * call has already sorted in place.
     */
    private void resetFilters() {
        double latitude = filter.getLatitude();
        double longitude = filter.getLongitude();
        double minLatitude = filter.getMinLatitude();
        double minLong = filter.getMinLongitude();
        double maxLong = filter.getMaxLongitude();
        double maxLat = filter.getMaxLatitude();

        filter = new FilterObject();

        filter.setLatitude(latitude);
        filter.setLongitude(longitude);
        filter.setMinLatitude(minLatitude);
        filter.setMinLongitude(minLong);
        filter.setMaxLatitude(maxLat);
        filter.setMaxLongitude(maxLong);
        clearRangeLabels();
        initUnitPicker();
        loadAmenities();
        loadPropertyTypes();
        applyRentBuyState();
        bindFilterValues();
        setCurrencies(currencies);
    }

    /**
     * Queues a FiltersListTask on handler rather than running it inline.
     */
    public void refreshAmenities() {
        Runnable runnable = new FiltersListTask(this);
        handler.post(runnable);
    }

    /**
     * Queues a FiltersSelectionTask that receives the given list as it is.
     */
    void selectAmenities(ArrayList<Highlight> result) {
        Runnable runnable = new FiltersSelectionTask(this, result);
        handler.post(runnable);
    }

    /**
     * Checking an item adds it with no duplicate check. Unchecking removes the first equal entry,
     * as ArrayList.remove(Object) does.
     */
    void onAmenityClicked(Highlight amenity, boolean isChecked) {
        if (isChecked) {
            selectedAmenities.add(amenity);
        } else {
            selectedAmenities.remove(amenity);
        }
    }

    /**
     * Turns each selected amenity id into a string, in selection order; an empty selection gives
     * an empty list.
     */
    private ArrayList<String> getSelectedAmenityIds() {
        ArrayList<String> amenityIds = new ArrayList<String>();
        for (Highlight n : selectedAmenities) {
            amenityIds.add(n.getId() + "");
        }
        return amenityIds;
    }
}
