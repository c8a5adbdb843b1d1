/*
 * Edits an existing listing that arrives as a serialized HouseItem under the "item" extra, and
 * sends the changed listing back with an update request. initApiClient binds the views and then
 * starts a chain. loadCategories leads to showCategoryPicker and loadSubcategories, then to
 * loadCurrencies, then to loadAmenities, and ends in populateFields. Each step moves on directly
 * when its Session cache is filled; otherwise it starts a request with its own callback. Picker
 * choices come back through onItemSelected, keyed by an id code, and most of them write straight
 * into item. The six photo views share the photos list, and clickedImage selects the slot.
 * submitListing validates the form before saveItem sends it.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.adapter.AmenitiesAdapter;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.Category;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.Highlight;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.ItemImage;
import mobi.ixtevan.squaremeter.model.SubCategory;
import mobi.ixtevan.squaremeter.dialog.ListDialog;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFImageButton;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFLinearLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;
import mobi.ixtevan.squaremeter.ui.RoundedImageView;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.lantemex.MediaPicker;

import org.json.JSONException;

/**
 * Two interfaces feed this screen. MediaPicker.ResultHandler delivers picked media to onResult,
 * and ListDialog.ItemSelectListener delivers picker choices to onItemSelected.
 */
public class EditItemActivity extends BaseActivity implements MediaPicker.ResultHandler,
        ListDialog.ItemSelectListener {

    FFEditText rentPriceEdt, sizeEdt;
    LoadMoreListView listView;
    AmenitiesAdapter adapter;
    ArrayList<Highlight> amenities;
    ArrayList<Currency> currencies;
    /**
     * Holds the on-screen label for the rent type, either the monthly or the yearly string, not
     * the stored value. submitListing checks it against those two labels.
     */
    String rentType;
    /**
     * Either "meter" or "feet", and sizeEdt shows the size in this unit. Item stores the size in
     * square meters: populateFields and submitListing convert whenever this is "feet".
     */
    String sizeUnit;
    /**
     * Rebuilt by updateAmenities and toggled by setAmenitySelected. Its ids become the item's
     * amenities in submitListing.
     */
    ArrayList<Highlight> selectedAmenities;
    /**
     * Scratch copies of the field text, refreshed from the edit texts before each use.
     */
    String rentPrice, salePrice, size;
    FFEditText descEdt;
    RoundedImageView photo1, photo2, photo3, photo4, photo5, photo6;
    /**
     * The listing being edited. Pickers and counters change it in place, and a location result
     * replaces it with a new object.
     */
    HouseItem item;
    MediaPicker imageHelper;
    File photoFile;
    /**
     * The photo view tapped last. setPhotoPath picks the slot from its id, so it has to be set
     * before a picked image is stored.
     */
    RoundedImageView clickedImage;
    private Currency selectedCurrency;
    private int selectedSubcategoryId;
    private Category selectedCategory;
    private SubCategory selectedSubcategory;
    private FFLinearLayout amenitiesLayout;
    private FFEditText phoneEdt;
    private FFEditText emailEdt;
    private RelativeLayout renewSubscription;
    RelativeLayout deletionReasonsPicker;
    private RelativeLayout submitDeletionReason;
    private RelativeLayout soldOptionRl;
    private RelativeLayout changedMindOptionRl;
    private RelativeLayout notSatisfiedOptionRl;
    private RelativeLayout otherOptionRl;
    FFImageView soldRadio;
    FFImageView changedMindRadio;
    FFImageView notSatisfiedRadio;
    FFImageView otherRadio;
    private FFTextView cancelButton;
    private View overlay;

    FFTextView categoryTxt;
    FFTextView subcategoryTxt;
    ArrayList<Category> categories;
    ArrayList<SubCategory> subcategories;
    ArrayList<String> subcategoryNames;
    FFTextView deleteTxt;
    View bedroomsLayout;
    View bathroomsLayout;
    View floorsLayout;
    FFTextView bedroomsValueTxt;
    FFTextView bathroomsValueTxt;
    FFTextView floorsValueTxt;
    FFTextView rentTypeTxt;
    FFTextView sizeUnitTxt;
    FFTextView currencyTxt;
    FFTextView locationTxt;
    FFImageButton bedroomsPlusBtn;
    FFImageButton bathroomsPlusBtn;
    FFImageButton bedroomsMinusBtn;
    FFImageButton bathroomsMinusBtn;
    FFImageButton floorsPlusBtn;
    FFImageButton floorsMinusBtn;
    FFEditText salePriceEdt;
    /**
     * These two request codes are passed with imageHelper to openPickerOnGrant when permission
     * results arrive.
     */
    private final int imageCaptureRequest = 626;
    final int imageGalleryRequest = 627;
    /**
     * Index 0 is floors, 1 is bedrooms and 2 is bathrooms, the same positions adjustRoomCount
     * takes.
     */
    private int[] roomCounts = new int[]{0, 0, 0};
    /**
     * Index 0 is the square-foot label and 1 the square-meter label. They match the positions
     * onItemSelected case 3 receives.
     */
    final ArrayList<String> sizeUnits = new ArrayList<String>();
    String text = "";

    /**
     * Slot i backs the (i+1)th photo view. After populatePhotos it has at least six entries, and
     * an empty URL marks an empty slot that saveItem leaves out.
     */
    ArrayList<ItemImage> photos = new ArrayList<ItemImage>();
    /**
     * Sent with the delete request. It starts at 0 and is set to 1 when the reason picker opens.
     */
    int deleteReason = 0;
    /**
     * One listener instance is shared by all six photo views.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new PhotoLoadingListener(this);

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_edit_item;
    }

    /**
     * The transition animations are set before super.onCreate2 runs.
     */
    @Override
    public void onCreate2(Bundle savedInstanceState) {
        setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter,
                R.anim.fade_in_enter, R.anim.fade_out_enter);
        super.onCreate2(savedInstanceState);
        // Built from the saved state, which pairs with imageHelper.saveState in
        // onSaveInstanceState.
        imageHelper = createMediaPicker(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // initApiClient reads item without a null check, so the launching intent has to carry the
        // "item" extra.
        if (bundle != null) {
            item = (HouseItem) bundle.getSerializable("item");
        }
    }

    /**
     * The pickers must be set up before loadCategories. With all three caches filled, that call
     * reaches populateFields synchronously, and populateFields reads sizeUnit.
     */
    @Override
    public void initApiClient(Bundle savedInstanceState) {
        super.initApiClient(savedInstanceState);
        trackScreen("edit_property");
        initHeader();
        bathroomsValueTxt = (FFTextView) findViewById(R.id.activity_apd_nb_of_bathrooms_value_txt);
        bedroomsValueTxt = (FFTextView) findViewById(R.id.activity_apd_nb_of_bedrooms_value_txt);
        bedroomsMinusBtn = (FFImageButton) findViewById(R.id.activity_apd_nb_of_bedrooms_minus_txt);
        bedroomsPlusBtn = (FFImageButton) findViewById(R.id.activity_apd_nb_of_bedrooms_plus_txt);
        bathroomsMinusBtn = (FFImageButton) findViewById(R.id.activity_apd_nb_of_bathrooms_minus_txt);
        bathroomsPlusBtn = (FFImageButton) findViewById(R.id.activity_apd_nb_of_bathrooms_plus_txt);
        floorsMinusBtn = (FFImageButton) findViewById(R.id.activity_apd_nb_of_floors_minus_txt);
        floorsPlusBtn = (FFImageButton) findViewById(R.id.activity_apd_nb_of_floors_plus_txt);
        salePriceEdt = (FFEditText) findViewById(R.id.activity_apd_sale_price_edt);
        rentPriceEdt = (FFEditText) findViewById(R.id.activity_apd_rentprice_edt);
        sizeEdt = (FFEditText) findViewById(R.id.activity_apd_size_edt);
        currencyTxt = (FFTextView) findViewById(R.id.activity_apd_currency_txt);
        rentTypeTxt = (FFTextView) findViewById(R.id.activity_apd_renttype_txt);
        sizeUnitTxt = (FFTextView) findViewById(R.id.activity_apd_msunit_txt);
        listView = (LoadMoreListView) findViewById(R.id.activity_apd_listview);
        floorsValueTxt = (FFTextView) findViewById(R.id.activity_apd_nb_of_floors_value_txt);
        photo1 = (RoundedImageView) findViewById(R.id.item_upload_image_img);
        photo2 = (RoundedImageView) findViewById(R.id.item_upload_image1_img);
        photo3 = (RoundedImageView) findViewById(R.id.item_upload_image2_img);
        photo4 = (RoundedImageView) findViewById(R.id.item_upload_image3_img);
        photo5 = (RoundedImageView) findViewById(R.id.item_upload_image4_img);
        photo6 = (RoundedImageView) findViewById(R.id.item_upload_image5_img);
        descEdt = (FFEditText) findViewById(R.id.activity_upload_photo_desc_edt);
        phoneEdt = (FFEditText) findViewById(R.id.activity_apd_phone_edt);
        categoryTxt = (FFTextView) findViewById(R.id.activity_edit_item_select_category_txt);
        subcategoryTxt = (FFTextView) findViewById(R.id.activity_edit_item_select_subcategory_txt);
        deleteTxt = (FFTextView) findViewById(R.id.activity_edit_item_delete_txt);
        amenitiesLayout = (FFLinearLayout) findViewById(R.id.activity_apd_amneties_layout);
        locationTxt = (FFTextView) findViewById(R.id.activity_edit_item_select_location_txt);
        floorsLayout = findViewById(R.id.activity_apd_nb_of_floors_layout);
        bedroomsLayout = findViewById(R.id.activity_apd_nb_of_bedrooms_layout);
        bathroomsLayout = findViewById(R.id.activity_apd_nb_of_bathrooms_layout);
        sizeEdt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailEdt = (FFEditText) findViewById(R.id.activity_apd_email_edt);
        deletionReasonsPicker = (RelativeLayout) findViewById(R.id.deletion_reasons_picker);
        submitDeletionReason = (RelativeLayout) findViewById(R.id.submit_property_deletion_reason);
        soldOptionRl = (RelativeLayout) findViewById(R.id.property_sold_option_rl);
        soldRadio = (FFImageView) findViewById(R.id.property_sold_radio_button);
        changedMindOptionRl = (RelativeLayout) findViewById(R.id.changed_my_mind_option_rl);
        changedMindRadio = (FFImageView) findViewById(R.id.changed_my_mind_radio_button);
        notSatisfiedOptionRl = (RelativeLayout) findViewById(R.id.not_satisfied_option_rl);
        notSatisfiedRadio = (FFImageView) findViewById(R.id.not_satisfied_radio_button);
        otherOptionRl = (RelativeLayout) findViewById(R.id.other_option_rl);
        otherRadio = (FFImageView) findViewById(R.id.other_radio_button);
        cancelButton = (FFTextView) findViewById(R.id.cancel_button);
        overlay = findViewById(R.id.overlay);
        renewSubscription = (RelativeLayout) findViewById(R.id.renew_subscription);
        renewSubscription.setOnClickListener(new EditItemSaveClickListener(this));
        // the renew button is only offered when the listing still needs a payment
        if (!item.isExpired() && item.getStatus() == 1 && item.getDraft() != 1) {
            renewSubscription.setVisibility(View.GONE);
        }
        // A draft keeps the renew button visible, even when not expired with status 1, and its
        // text becomes the proceed-to-payment string.
        if (item.getDraft() == 1) {
            ((FFTextView) findViewById(R.id.renew_subscription_text_view))
                    .setText(getResources().getString(R.string.proceed_to_payment));
        }
        submitDeletionReason.setOnClickListener(new ActionClickListener(this));
        soldOptionRl.setOnClickListener(new TabOneClickListener(this));
        changedMindOptionRl.setOnClickListener(new TabTwoClickListener(this));
        notSatisfiedOptionRl.setOnClickListener(new TabThreeClickListener(this));
        otherOptionRl.setOnClickListener(new TabFourClickListener(this));
        cancelButton.setOnClickListener(new DismissBannerClickListener(this));
        overlay.setOnClickListener(new CloseBannerClickListener(this));
        // The photo views have no case of their own in onClick, so taps on them fall to its
        // default branch.
        photo1.setOnClickListener(this);
        photo2.setOnClickListener(this);
        photo3.setOnClickListener(this);
        photo4.setOnClickListener(this);
        photo5.setOnClickListener(this);
        photo6.setOnClickListener(this);
        photo1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bathroomsMinusBtn.setOnClickListener(this);
        bathroomsPlusBtn.setOnClickListener(this);
        bedroomsPlusBtn.setOnClickListener(this);
        bedroomsMinusBtn.setOnClickListener(this);
        floorsMinusBtn.setOnClickListener(this);
        floorsPlusBtn.setOnClickListener(this);
        deleteTxt.setOnClickListener(this);
        locationTxt.setOnClickListener(this);
        // Both prices take digits only, while size also accepts a decimal point.
        rentPriceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        salePriceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        sizeEdt.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        populatePhotos();
        emailEdt.setText(item.getEmail());
        phoneEdt.setText(item.getPhone());
        // Rent type and size unit come from item here, before any remote data is loaded.
        setupRentTypePicker();
        setupSizeUnitPicker();
        loadCategories();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first. The switch then routes by view id, and any id not listed is
        // treated as a photo view.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_edit_item_delete_txt:
                // A draft is deleted at once, with whatever deleteReason holds. Any other listing
                // opens the reason picker first.
                if (item.getDraft() == 1) {
                    deleteProperty();
                } else {
                    deletionReasonsPicker.setVisibility(View.VISIBLE);
                    // Runs the first option's click listener as if tapped, then records reason 1
                    // to go with it.
                    soldOptionRl.performClick();
                    deleteReason = 1;
                }
                break;
            case R.id.activity_edit_item_select_location_txt:
                // The current item goes to LocationActivity under request code 6. onActivityResult
                // takes the returned item in its place.
                Intent intent = new Intent(this, LocationActivity.class);
                intent.putExtra("is_edit", true);
                intent.putExtra("item", item);
                startActivityForResult(intent, 6);
                break;
            case R.id.activity_apd_nb_of_floors_plus_txt:
                adjustRoomCount(0, true);
                break;
            case R.id.activity_apd_nb_of_floors_minus_txt:
                adjustRoomCount(0, false);
                break;
            case R.id.activity_apd_nb_of_bedrooms_plus_txt:
                adjustRoomCount(1, true);
                break;
            case R.id.activity_apd_nb_of_bedrooms_minus_txt:
                adjustRoomCount(1, false);
                break;
            case R.id.activity_apd_nb_of_bathrooms_plus_txt:
                adjustRoomCount(2, true);
                break;
            case R.id.activity_apd_nb_of_bathrooms_minus_txt:
                adjustRoomCount(2, false);
                break;
            default:
                // Default branch: the parent's selected state marks a filled slot. Tapping a
                // filled slot blanks the image and sets the slot URL to "", while tapping an empty
                // one opens the source dialog.
                clickedImage = (RoundedImageView) v;
                RelativeLayout relativeLayout = (RelativeLayout) clickedImage.getParent();
                if (relativeLayout.isSelected()) {
                    clickedImage.setImageResource(0);
                    setPhotoPath("");
                    relativeLayout.setSelected(false);
                } else {
                    showImageDialog();
                }
                break;
        }
    }

    /**
     * The request is built every time but started only when the cached list is null or empty. With
     * a cache, the picker is filled at once and the chain moves on to loadAmenities.
     */
    final void  loadCurrencies() {
        currencies = Session.getCurrencies();
        ApiRequest request = ApiRequests.getCurrencies(this);
        request.setCallback(new EditItemCallback(this, this));
        if (currencies == null || currencies.size() == 0) {
            request.start();
        } else {
            showCurrencyPicker(getCurrencyNames());
            loadAmenities();
        }
    }

    /**
     * Names come out in the same order as currencies, so a picker position indexes them directly.
     */
    public ArrayList<String> getCurrencyNames() {
        ArrayList<String> currencyNames = new ArrayList<String>();
        for (Currency currency : currencies) {
            currencyNames.add(currency.getName());
        }
        return currencyNames;
    }

    /**
     * Preselects the currency whose name equals the item's currency. The label is read from
     * selectedCurrency, so the item's currency must be one of the currency names.
     */
    public void showCurrencyPicker(ArrayList<String> list) {
        // selectedCurrency is not reset before the loop. When nothing matches, the earlier choice
        // stays.
        for (Currency currency : currencies) {
            if (currency.getName().equals(item.getCurrency())) {
                selectedCurrency = currency;
                break;
            }
        }
        currencyTxt.setText(selectedCurrency.getName());
        // Picker positions follow getCurrencyNames, so onItemSelected case 1 indexes currencies
        // directly.
        currencyTxt.setOnClickListener(new EditItemSelectOneClickListener(this, list));
    }

    /**
     * The subcategory label is dimmed to half alpha until loadSubcategories restores it.
     */
    private void loadCategories() {
        subcategoryTxt.setAlpha(0.5f);
        categories = Session.getCategories();
        ApiRequest request = ApiRequests.getCategories(this);
        request.setCallback(new EditItemLoadCallback(this, this));

        // With categories cached, this goes on synchronously into showCategoryPicker, then
        // loadSubcategories, then loadCurrencies.
        if (categories == null || categories.size() == 0) {
            request.start();
        } else {
            showCategoryPicker(getCategoryNames());
            loadCurrencies();
        }
    }

    /**
     * Titles keep the order of categories, so a position chosen in the picker is an index for
     * onItemSelected case 4.
     */
    public ArrayList<String> getCategoryNames() {
        ArrayList<String> categoryNames = new ArrayList<String>();
        for (Category category : categories) {
            categoryNames.add(category.getTitle());
        }
        return categoryNames;
    }

    /**
     * The item id is sent as a string, together with the current deleteReason.
     */
    final void deleteProperty() {
        ApiRequest request = ApiRequests.deleteItem(this,
                "" + item.getId(), deleteReason);
        request.setCallback(new EditItemFinishCallback(this, this));
        request.start();
    }

    /**
     * Matches the item's category id as a string against each id. For example, "12" selects the
     * category whose id is 12. loadSubcategories reads selectedCategory, so the item's category
     * must be in the list.
     */
    public void showCategoryPicker(final ArrayList<String> categoryNames) {
        for (Category category : categories) {
            if (item.getCategoryId().equals("" + category.getId())) {
                selectedCategory = category;
                categoryTxt.setText(selectedCategory.getTitle());
                break;
            }
        }
        categoryTxt.setOnClickListener(new EditItemSelectFourClickListener(this, categoryNames));
        loadSubcategories();
    }

    /**
     * Any stored rent type other than the monthly value, compared ignoring case, is shown as
     * yearly. item is not updated here; it changes only when the user picks a type.
     */
    public void setupRentTypePicker() {
        final ArrayList<String> types = new ArrayList<String>();
        types.add(getString(R.string.add_property_monthly));
        types.add(getString(R.string.add_property_yearly));

        if (item.getRentType().equalsIgnoreCase(getString(R.string.add_property_monthly_value))) {
            rentType = types.get(0);
        } else {
            rentType = types.get(1);
        }
        rentTypeTxt.setText(rentType);
        rentTypeTxt.setOnClickListener(new ListPickerClickListener(this, types));
    }

    /**
     * Only the exact, case-sensitive value "meter" selects meters. Any other stored value, "feet"
     * included, selects feet.
     */
    public void setupSizeUnitPicker() {
        sizeUnits.add(getString(R.string.filter_square_foot));
        sizeUnits.add(getString(R.string.filter_square_meter));

        if (item.getSizeType().equals("meter")) {
            sizeUnit = "meter";
            sizeUnitTxt.setText(sizeUnits.get(1));
        } else {
            sizeUnit = "feet";
            sizeUnitTxt.setText(sizeUnits.get(0));
        }
        sizeUnitTxt.setOnClickListener(new MemberPickerClickListener(this));
    }

    /**
     * With amenities cached, updateAmenities runs with autofill on, so the item's saved amenities
     * come up selected. populateFields follows, and its visibility flags can hide the amenities
     * layout again.
     */
    final void loadAmenities() {
        listView.setExpanded(true);

        amenities = Session.getAmenities();
        ApiRequest request = ApiRequests.getAmenities(this);
        request.setCallback(new ItemSavedCallback(this, this));
        if (amenities == null || amenities.size() == 0) {
            request.start();
        } else {
            updateAmenities(amenities, true);
            populateFields();
        }
    }

    /**
     * Clears the subcategory choice and shows the prompt. showSubcategoryPicker then reselects it
     * only when the item's subcategory id belongs to the new category's list.
     */
    private void loadSubcategories() {
        selectedSubcategory = null;
        subcategoryTxt.setAlpha(1f);
        subcategoryTxt.setText(getString(R.string.filter_select_subcategory));
        subcategories = selectedCategory.getSubCategories();
        subcategoryNames = new ArrayList<String>();
        for (SubCategory subCategory : subcategories) {
            subcategoryNames.add(subCategory.getTitle());
        }
        showSubcategoryPicker(subcategoryNames);
    }

    /**
     * The adapter is created once, and later calls only swap its items. The click listener is
     * rebound each time, so its positions index the list shown now.
     */
    public void showAmenities(final ArrayList<Highlight> amenities) {
        if (adapter == null) {
            adapter = new AmenitiesAdapter<>(context, amenities);
            listView.setAdapter(adapter);
            listView.setExpanded(true);
        } else {
            adapter.setItems(amenities);
        }
        listView.setOnItemClickListener(new ToggleItemClickListener(this, amenities));
    }

    /**
     * Ids come out in the order the amenities were selected.
     */
    private ArrayList<Integer> getSelectedAmenityIds() {
        ArrayList<Integer> amenityIds = new ArrayList<Integer>();
        for (Highlight selectedAmenity : selectedAmenities) {
            amenityIds.add(selectedAmenity.getId());
        }

        return amenityIds;
    }

    /**
     * Adding does not check for an existing entry. Removing drops the first entry equal to the
     * argument.
     */
    void setAmenitySelected(Highlight amenity, boolean selected) {
        if (selected) {
            selectedAmenities.add(amenity);
        } else {
            selectedAmenities.remove(amenity);
        }
    }

    /**
     * Increments have no upper limit, and decrements stop at zero. For example, bedrooms at 0 with
     * minus stays "0", while plus twice gives "2" on the label and in item.setBedrooms.
     */
    public void adjustRoomCount(int position, boolean increase) {
        if (increase) {
            roomCounts[position]++;
        } else if (roomCounts[position] > 0) {
            roomCounts[position]--;
        }
        String newValue = "" + roomCounts[position];
        switch (position) {
            case 0:
                floorsValueTxt.setText(newValue);
                item.setFloorLevel(newValue);
                break;
            case 1:
                bedroomsValueTxt.setText(newValue);
                item.setBedrooms(newValue);
                break;
            case 2:
                bathroomsValueTxt.setText(newValue);
                item.setBathrooms(newValue);
                break;
        }
    }

    /**
     * Uses the same string-id match as showCategoryPicker. With no match, selectedSubcategory
     * stays null and the label keeps its prompt.
     */
    public void showSubcategoryPicker(final ArrayList<String> subcategoryNames) {
        for (SubCategory subcategory : subcategories) {
            if (item.getSubCategoryId().equals("" + subcategory.getId())) {
                selectedSubcategory = subcategory;
                selectedSubcategoryId = selectedSubcategory.getId();
                subcategoryTxt.setText(selectedSubcategory.getTitle());
                break;
            }
        }
        subcategoryTxt.setOnClickListener(new SpecPickerClickListener(this, subcategoryNames));
    }

    @Override
    public void onItemSelected(int position, int id) {
        switch (id) {
            case 4: // category
                selectedCategory = categories.get(position);
                item.setCategoryId("" + selectedCategory.getId());
                categoryTxt.setText(selectedCategory.getTitle());
                loadSubcategories();
                break;
            case 1: // currency
                // The check compares references, so picking the current currency again changes
                // nothing. Otherwise both price fields are converted from the old currency to the
                // new one and rewritten.
                if (selectedCurrency != currencies.get(position)) {
                    Currency oldCurrency = selectedCurrency;
                    selectedCurrency = currencies.get(position);
                    currencyTxt.setText(selectedCurrency.getName());
                    item.setCurrency(selectedCurrency.getName());
                    rentPrice = AppUtils.convertPrice(rentPriceEdt.getText().toString(), oldCurrency, selectedCurrency);
                    salePrice = AppUtils.convertPrice(salePriceEdt.getText().toString(), oldCurrency, selectedCurrency);
                    salePriceEdt.setText(salePrice);
                    rentPriceEdt.setText(rentPrice);
                }
                break;
            case 3: // size unit
                // Position 0 means feet. The text is converted only when the unit really changes,
                // so picking the same unit keeps the number.
                if (position == 0) {
                    if (!sizeUnit.equals("feet")) {
                        sizeUnit = "feet";
                        sizeUnitTxt.setText(sizeUnits.get(0));
                        size = sizeEdt.getText().toString();
                        size = AppUtils.formatDecimal(AppUtils.squareMetersToFeet(size));
                        sizeEdt.setText(size);
                    }
                } else if (!sizeUnit.equals("meter")) {
                    sizeUnit = "meter";
                    sizeUnitTxt.setText(sizeUnits.get(1));
                    size = sizeEdt.getText().toString();
                    size = AppUtils.formatDecimal(AppUtils.squareFeetToMeters(size));
                    sizeEdt.setText(size);
                }
                // Runs for every choice, which keeps item's size type equal to sizeUnit for the
                // check in submitListing.
                item.setSizeType(sizeUnit);
                break;
            case 2: // rent type
                if (position == 0) {
                    rentType = getString(R.string.add_property_monthly);
                    rentTypeTxt.setText(rentType);
                    rentPriceEdt.setHint(getString(R.string.add_property_price_month));
                } else {
                    rentType = getString(R.string.add_property_yearly);
                    rentTypeTxt.setText(rentType);
                    rentPriceEdt.setHint(getString(R.string.add_property_price_year));
                }
                // Item stores the rent-type value strings, while rentType keeps the display label.
                item.setRentType(position == 0 ? getString(R.string.add_property_monthly_value)
                        : getString(R.string.add_property_yearly_value));
                break;
            case 5: // subcategory
                selectedSubcategory = subcategories.get(position);
                item.setSubCategoryId("" + selectedSubcategory.getId());
                subcategoryTxt.setText(selectedSubcategory.getTitle());
                // Autofill off clears every selection, so a new subcategory starts with none of
                // its amenities chosen.
                updateAmenities(amenities, false);
                break;
        }
    }

    @Override
    public void onDialogAction(int action) {

    }

    /**
     * Copies the item's images and adds empty-URL entries until there are six, so the get(0..5)
     * calls below have entries. More than six images are all kept in photos and saved again, but
     * only the first six are displayed.
     */
    private void populatePhotos() {
        if (item.getImages() != null) {
            photos.addAll(item.getImages());
        }
        // pad with empty slots up to the six image views
        for (int i = photos.size(); i < 6; i++) {
            try {
                photos.add(new ItemImage(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DisplayImageOptions options = AppUtils.getImageOptions();
        photo1.displayImage(photos.get(0).getImageUrl(), options);
        photo2.displayImage(photos.get(1).getImageUrl(), options);
        photo3.displayImage(photos.get(2).getImageUrl(), options);
        photo4.displayImage(photos.get(3).getImageUrl(), options);
        photo5.displayImage(photos.get(4).getImageUrl(), options);
        photo6.displayImage(photos.get(5).getImageUrl(), options);
        photo1.setRadius(AppUtils.dpToPx(getApplicationContext(), 10.0f));
        photo2.setRadius(AppUtils.dpToPx(getApplicationContext(), 10.0f));
        photo3.setRadius(AppUtils.dpToPx(getApplicationContext(), 10.0f));
        photo4.setRadius(AppUtils.dpToPx(getApplicationContext(), 10.0f));
        photo5.setRadius(AppUtils.dpToPx(getApplicationContext(), 10.0f));
        photo6.setRadius(AppUtils.dpToPx(getApplicationContext(), 10.0f));
        photo1.setLoadingListener(imageLoadListener);
        photo2.setLoadingListener(imageLoadListener);
        photo3.setLoadingListener(imageLoadListener);
        photo4.setLoadingListener(imageLoadListener);
        photo5.setLoadingListener(imageLoadListener);
        photo6.setLoadingListener(imageLoadListener);
    }

    /**
     * The checks run in a fixed order, and the first failure shows its alert and stops. For
     * example, phone "000" is all digits and parses to 0, so it is rejected. A phone with a "+" is
     * not all digits, so only the empty check applies to it.
     */
    public void submitListing(final boolean isFree) {
        rentPrice = rentPriceEdt.getText().toString();
        salePrice = salePriceEdt.getText().toString();
        size = sizeEdt.getText().toString();
        final String phone = phoneEdt.getText().toString();
        final String email = emailEdt.getText().toString();

        if ((Session.getUserId() == null || Session.getUserId().isEmpty())) {
            AppUtils.showAlert(this, getString(R.string.invalid_user));
        } else if (item.getCategoryId() == null || item.getCategoryId().isEmpty()) {
            AppUtils.showAlert(this, getString(R.string.invalid_category));
        } else if (item.getSubCategoryId() == null || item.getSubCategoryId().isEmpty()) {
            AppUtils.showAlert(this, getString(R.string.invalid_subcategory));
        } else if (item.getCountry() == null || item.getCountry().isEmpty()) {
            AppUtils.showAlert(this, getString(R.string.invalid_country));
        } else if (item.getRegion() == null || item.getRegion().isEmpty()) {
            AppUtils.showAlert(this, getString(R.string.invalid_region));
        } else if (item.getLatitude() == null || item.getLongitude() == null) {
            AppUtils.showAlert(this, getString(R.string.invalid_location));
        } else if (sizeUnit != null && !item.getSizeType().equalsIgnoreCase(sizeUnit)) {
            AppUtils.showAlert(this, getString(R.string.invalid_size));
        } else if (!(rentType.equalsIgnoreCase(getString(R.string.add_property_monthly)))
                && !(rentType.equalsIgnoreCase(getString(R.string.add_property_yearly)))) {
            AppUtils.showAlert(this, getString(R.string.invalid_rent_type));
        } else if (phone.isEmpty() || (phone.matches("[0-9]+") && AppUtils.toDouble(phone) == 0d)) {
            AppUtils.showAlert(this, getString(R.string.invalid_phonenumber));
        } else if (email.isEmpty()) {
            AppUtils.showAlert(this, getString(R.string.alert_error_email_missing));
        } else if (!AppUtils.isValidEmail(email)) {
            AppUtils.showAlert(this, getString(R.string.error_invalid_email));
        } else if (size.equals("")) {
            AppUtils.showAlert(this, getString(R.string.alert_error_size_missing));
        } else if (AppUtils.toDouble(size) <= 0) {
            AppUtils.showAlert(this, getString(R.string.invalid_size));
        } else if ((salePrice == null || salePrice.length() == 0)
                && (rentPrice == null || rentPrice.length() == 0)) {
            AppUtils.showAlert(this, getString(R.string.alert_error_price_missing));
        } else if (salePrice.length() > 0 && AppUtils.toDouble(salePrice) <= 0d) {
            AppUtils.showAlert(this, getString(R.string.invalid_sales_price));
        } else if (rentPrice.length() > 0 && AppUtils.toDouble(rentPrice) <= 0d) {
            AppUtils.showAlert(this, getString(R.string.invalid_rent_price));
        } else {
            // Converts the size back to square meters when it was entered in feet, since item
            // keeps meters.
            item.setSize(sizeUnit.equals("meter") ? size : AppUtils.formatDecimal(AppUtils.squareFeetToMeters(size)));
            item.setSalePrice(salePrice);
            item.setRentPrice(rentPrice);
            item.setAmenities(getSelectedAmenityIds());
            item.setPhone(phone);
            item.setAllowChat(false);
            item.setEmail(email);

            // isFree is passed on as saveItem's isDraft argument.
            saveItem(isFree);
        }
    }

    /**
     * The first validation only prints a JSONException and carries on. Empty photo slots are then
     * dropped, and the JSON is built again with those images. If that second build fails, the
     * exception is printed and no request is sent.
     */
    private void saveItem(boolean isDraft) {
        item.setDetails(descEdt.getText().toString());
        try {
            AppUtils.validateJson(item.getAmenities().toString());
            AppUtils.validateJson(item.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<ItemImage> imagesToSave = new ArrayList<ItemImage>();
        for (ItemImage image : photos) {
            if (!image.getImageUrl().equals("")) {
                imagesToSave.add(image);
            }
        }
        item.setImages(imagesToSave);
        try {
            JsonObject jsonObject = item.toJson();
            AppUtils.validateJson(jsonObject.toString());
            ApiRequest request = ApiRequests.updateItem(this, jsonObject, item.getId());
            request.setCallback(new SaveItemCallback(this, this, isDraft));
            request.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        imageHelper.saveState(outState);
    }


    /**
     * imageHelper gets each result first, and only a false return lets this method handle it. Code
     * 6 replaces item with the returned object. Success on code 7 closes this screen with
     * RESULT_OK, and success on code 651 submits again through submitListing(false).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (!imageHelper.onActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
            if (6 == requestCode && RESULT_OK == resultCode) {
                item = (HouseItem) intent.getSerializableExtra("item");
                locationTxt.setText(item.getAddress());
            } else if (7 == requestCode && RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                finish();
            } else if (651 == requestCode && RESULT_OK == resultCode) {
                submitListing(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        openPickerOnGrant(imageHelper, requestCode, grantResults, imageCaptureRequest, imageGalleryRequest);
    }

    /**
     * The dialog has no negative button. Dismissing it leaves clickedImage set and the slot
     * unchanged.
     */
    private void showImageDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(R.string.image_uploader);
        dialog.setPositiveButton(R.string.take_photo, new TakePhotoPermissionListener(this));
        dialog.setNeutralButton(R.string.choose_photo, new ChoosePhotoPermissionListener(this));
        dialog.show();
    }

    /**
     * The result is handled later through handler rather than inside this callback.
     */
    @Override
    public void onResult(MediaPicker imageHelper, MediaPicker.Result r) {
        handler.post(new SaveImageRunnable(this, r));
    }

    /**
     * The chosen file goes out in its own upload request, apart from the listing update.
     */
    void uploadImage(File file) {
        ApiRequest request = ApiRequests.uploadImage(context, file);
        request.setCallback(new ItemFetchCallback(this, this));
        request.start();
    }

    /**
     * Maps the id of the tapped view to slots 0 through 5. An id outside those six changes
     * nothing.
     */
    void setPhotoPath(String path) {
        switch (clickedImage.getId()) {
            case R.id.item_upload_image_img:
                photos.get(0).setImageUrl(path);
                break;
            case R.id.item_upload_image1_img:
                photos.get(1).setImageUrl(path);
                break;
            case R.id.item_upload_image2_img:
                photos.get(2).setImageUrl(path);
                break;
            case R.id.item_upload_image3_img:
                photos.get(3).setImageUrl(path);
                break;
            case R.id.item_upload_image4_img:
                photos.get(4).setImageUrl(path);
                break;
            case R.id.item_upload_image5_img:
                photos.get(5).setImageUrl(path);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open reason picker first, and only otherwise leaves the screen.
        if (deletionReasonsPicker.getVisibility() == View.VISIBLE) {
            deletionReasonsPicker.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The floor, bedroom and bathroom strings must be plain integers. "2" sets a count of 2, while
     * an empty or non-numeric value makes parseInt throw. selectedSubcategory must be set before
     * this runs.
     */
    final void populateFields() {
        String floorLevel = item.getFloorLevel();
        String bedrooms = item.getBedrooms();
        String bathrooms = item.getBathrooms();
        roomCounts[0] = Integer.parseInt(floorLevel);
        roomCounts[1] = Integer.parseInt(bedrooms);
        roomCounts[2] = Integer.parseInt(bathrooms);

        floorsValueTxt.setText(floorLevel);
        bedroomsValueTxt.setText(bedrooms);
        bathroomsValueTxt.setText(bathrooms);

        // Sections are only hidden here, never shown again. Because this runs after
        // updateAmenities, a zero flag overrides any amenities layout that call showed.
        if (selectedSubcategory.getShowAmenities() == 0) {
            amenitiesLayout.setVisibility(View.GONE);
        }
        if (selectedSubcategory.getShowNbBathrooms() == 0) {
            bathroomsLayout.setVisibility(View.GONE);
        }
        if (selectedSubcategory.getShowNbBedrooms() == 0) {
            bedroomsLayout.setVisibility(View.GONE);
        }
        if (selectedSubcategory.getShowFloorLevel() == 0) {
            floorsLayout.setVisibility(View.GONE);
        }

        // Item holds square meters, so the value is converted when the screen works in feet.
        if (sizeUnit.equals("feet")) {
            size = item.getSize();
            size = AppUtils.formatDecimal(AppUtils.squareMetersToFeet(size));
            sizeEdt.setText(size);
        } else {
            sizeEdt.setText(item.getSize());
        }

        rentPrice = item.getRentPrice();
        salePrice = item.getSalePrice();
        salePriceEdt.setText(salePrice);
        rentPriceEdt.setText(rentPrice);

        descEdt.setText(item.getDetails());
        locationTxt.setText(item.getAddress());
    }

    /**
     * Keeps only amenities listed for the subcategory, in the subcategory's order, using the first
     * entry with each id. With subcategory ids [3, 7] and a list holding 5 and 7, only 7 is shown.
     * Autofill marks it selected if item's amenities contain 7. The Highlight objects passed in
     * have their selected flag changed in place.
     */
    void updateAmenities(ArrayList<Highlight> allAmenities, boolean autofill) {
        ArrayList<Integer> subcategoryAmenities = selectedSubcategory.getAmenities();
        ArrayList<Highlight> amenities = new ArrayList<Highlight>();
        selectedAmenities = new ArrayList<Highlight>();

        if (subcategoryAmenities != null && allAmenities != null && allAmenities.size() > 0) {
            for (int i = 0; i < subcategoryAmenities.size(); i++) {
                for (int j = 0; j < allAmenities.size(); j++) {
                    final Highlight amenity = allAmenities.get(j);
                    if (amenity.getId() == subcategoryAmenities.get(i)) {
                        if (autofill && item.getAmenities().contains(amenity.getId())) {
                            amenity.setSelected(true);
                            selectedAmenities.add(amenity);
                        } else {
                            amenity.setSelected(false);
                        }
                        amenities.add(amenity);
                        break;
                    }
                }
            }
        }
        if (amenities.size() > 0) {
            showAmenities(amenities);
            amenitiesLayout.setVisibility(View.VISIBLE);
        } else {
            amenitiesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initHeader() {
        // The header is configured after super.initHeader has run. Its right button is labelled
        // done.
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setRightButton(getString(R.string.button_done), R.color.green, new RefreshClickListener(this));
        header.setTitle(getString(R.string.edit_property_title), R.color.dark_grey);
        header.setHeaderDivider(true);
    }
}
