/*
 * Shows one property listing passed in the intent under "house_item": onCreate2 reads the item and
 * session state, initApiClient finds the views, binds the item's fields and requests a fresh copy
 * by id, and onReady wires the favorite button. Because initApiClient reads item, filterObject and
 * user, onCreate2 must have run first. Contact, share, favorite and view counts each go out as an
 * ApiRequest whose callback class receives this activity. The banner pager auto-scrolls while the
 * activity is resumed and stops when it pauses or when applyBlur covers the top layout.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.adapter.AmenitiesAdapter;
import mobi.ixtevan.squaremeter.adapter.ItemBannerPagerAdapter;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.Highlight;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.ItemImage;
import mobi.ixtevan.squaremeter.model.User;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.dialog.ListDialog.ItemSelectListener;
import mobi.ixtevan.squaremeter.dialog.ListDialog;
import mobi.ixtevan.squaremeter.location.AutoScroller;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.CustomViewPager;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFLinearLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.feature.font.FontModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;
import mobi.ixtevan.squaremeter.ui.BannerPageTransformer;

public class ItemDetailsActivity extends BaseActivity
        implements OnMapReadyCallback, ItemSelectListener {

    /**
     * The listing on screen; nearly every method reads it, so a missing "house_item" extra leaves
     * it null and initApiClient's item.getId() call throws.
     */
    HouseItem item;
    ArrayList<ItemImage> images;
    ItemBannerPagerAdapter bannerAdapter;
    GoogleMap map;
    RelativeLayout topLayout;
    LoadMoreListView amenitiesListView;
    ArrayList<Highlight> highlights;
    AmenitiesAdapter amenitiesAdapter;
    ScrollView scrollView;
    FilterObject filterObject;
    Currency currency;
    Currency currencyUsd;
    CustomViewPager viewPager;
    FFTextView timeText;
    FFTextView locationText;
    FFTextView spaceText;
    FFTextView descText;
    FFTextView priceText;
    FFTextView pageText;
    FFTextView categoryText;
    FFTextView floorText;
    FFImageView favoriteButton;
    FFTextView viewsText;
    FFTextView sharesText;
    FFTextView contactRequestsText;
    FFTextView propertyIdText;
    FFTextView sharePostButton;
    /**
     * Taken from item.getShared() in bindData.
     */
    String shareUrl;
    /**
     * Null until setupBanner creates it, which is why startAutoScroll and stopAutoScroll check for
     * null.
     */
    private AutoScroller autoScroller;
    FFLinearLayout amenitiesLayout;

    private ArrayList<String> contactOptions;
    /**
     * List positions of the contact options, rewritten by showContactDialog each time it builds
     * the list; these starting values apply only until then.
     */
    private int callIndex = 0;
    private int chatIndex = 2;
    private int emailIndex = 1;

    private BlurView blurView;
    /**
     * When true, the chat option is left out of the contact list and a chat selection is ignored.
     */
    private boolean fromChatTag;
    private User user;

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        // Set before the base setup runs.
        setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.fade_in_enter, R.anim.fade_out_enter);

        super.onCreate2(savedInstanceState);

        item = (HouseItem) getIntent().getSerializableExtra("house_item");
        filterObject = Session.getFilterObject();
        // The display currency from the session's filter; bindData passes it with currencyUsd to
        // AppUtils.setPriceText.
        currency = filterObject.getCurrency();
        currencyUsd = Session.getCurrencyUsd();
        fromChatTag = getIntent().getBooleanExtra("is_from_chat_tag", false);
        user = Session.getUser();
    }

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        super.initApiClient(savedInstanceState);

        trackScreen("property_details");

        setupHeader();

        viewPager = (CustomViewPager) findViewById(R.id.activity_item_dts_viewpager);

        timeText = (FFTextView) findViewById(R.id.activity_item_dts_time_txt);
        locationText = (FFTextView) findViewById(R.id.activity_item_dts_location_txt);
        spaceText = (FFTextView) findViewById(R.id.activity_item_dts_space_txt);

        descText = (FFTextView) findViewById(R.id.activity_item_dts_desc_txt);
        priceText = (FFTextView) findViewById(R.id.activity_item_dts_price_txt);
        pageText = (FFTextView) findViewById(R.id.activity_item_dts_page_txt);
        topLayout = (RelativeLayout) findViewById(R.id.activity_item_details_top_layout);
        amenitiesListView = (LoadMoreListView) findViewById(R.id.activity_item_dts_amenities_listview);

        floorText = (FFTextView) findViewById(R.id.activity_item_floor_number_txt);

        scrollView = (ScrollView) findViewById(R.id.activity_item_dts_scrollview);
        categoryText = (FFTextView) findViewById(R.id.activity_item_category_txt);
        amenitiesLayout = (FFLinearLayout) findViewById(R.id.activity_item_dts_amneties_layout);
        blurView = (BlurView) findViewById(R.id.blurView);

        viewsText = (FFTextView) findViewById(R.id.views_value_text_view);
        sharesText = (FFTextView) findViewById(R.id.shares_value_text_view);
        contactRequestsText = (FFTextView) findViewById(R.id.contact_requests_value_text_view);
        propertyIdText = (FFTextView) findViewById(R.id.property_id_text_view);
        sharePostButton = (FFTextView) findViewById(R.id.share_post_button);

        favoriteButton = (FFImageView) findViewById(R.id.imageView_favorites);

        // Only the price and location texts get the font module's fonts.
        FeatureRegistry.<FontModule>get(R.id.feature_fonts).applyFonts(priceText);
        FeatureRegistry.<FontModule>get(R.id.feature_fonts).applyFonts(locationText);

        scrollView.requestFocus();
        // bindData shows the intent's copy at once; loadItem then requests the same item by id,
        // and ItemDetailsLoadCallback handles the answer.
        bindData();
        loadItem(item.getId());
        // A view is recorded only for a logged-in user with a session user and only for status 1,
        // the same status that enables sharing in bindData.
        if (Session.isLoggedIn() && user != null) {
            if (item.getStatus() == 1) {
                recordView();
            }
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_item_details;
    }

    @Override
    public void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // The listener reads the item field when clicked, and the button's starting state mirrors
        // the item's favorite flag.
        favoriteButton.setOnClickListener(v -> toggleFavorite(v, item));
        favoriteButton.setSelected(item.isFavorite());
    }

    /**
     * With 5 images the label starts as "1 of 5"; with none it is hidden. images must be set by
     * bindData first, since a null list would throw on size().
     */
    public void setupBanner() {
        if ( images.size() > 0 )
            pageText.setText(1 + " of " + images.size() + "");
        else
            pageText.setVisibility(View.GONE);

        bannerAdapter = new ItemBannerPagerAdapter<>(this, images, getLayoutInflater());
        // Pages are transformed around the banner image view with shrink value 2 at position 2.
        setPageTransformer(viewPager, R.id.item_fragment_home_banner_img, 2, 2);
        viewPager.setAdapter(bannerAdapter);
        autoScroller = new AutoScroller<>(viewPager, 5);
        // Both the auto-scroller's listener and ItemDetailsPageListener receive page changes.
        viewPager.addOnPageChangeListener(autoScroller.getPageListener());
        viewPager.addOnPageChangeListener(new ItemDetailsPageListener(this));
        startAutoScroll();
    }

    /**
     * Pauses auto-scrolling and lays a blur of radius 2 over the top layout; onResume later
     * disables the blur and restarts scrolling.
     */
    public void applyBlur(int position) {
        stopAutoScroll();
        blurView.bringToFront();
        blurView.setupWith(topLayout).setBlurAlgorithm(new eightbitlab.com.blurview.RenderScriptBlur(this, true)).setBlurRadius(2.0F);
    }

    public void startAutoScroll() {
        if (autoScroller != null) {
            autoScroller.start();
        }
    }

    public void stopAutoScroll() {
        if (autoScroller != null) {
            autoScroller.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    /**
     * Undoes applyBlur, so a blur lasts until the activity is resumed again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startAutoScroll();

        blurView.disable();
        blurView.setBlurEnabled(false);
    }

    /**
     * Reached through initMap's getMapAsync; places a marker at the item's coordinates and
     * animates the camera there at zoom 14.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.addMarker(new MarkerOptions().position(
                new LatLng(
                        item.getLatitude(),
                        item.getLongitude()
                )
        ).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location)));

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(
                        item.getLatitude(),
                        item.getLongitude()))
                .zoom(14.0F).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void initMap() {
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
        // Without the map fragment the map field stays null, which onDestroy allows for.
        if (mapFragment != null) mapFragment.getMapAsync(this);
    }

    /**
     * Fills images and shareUrl before setupBanner, which needs images. The floor and property id
     * lines join a string resource, a space and the value, such as the floor label followed by "
     * 3".
     */
    public void bindData() {

        images = item.getImages();
        shareUrl = item.getShared();
        AppUtils.log(item.toString());
        locationText.setText(item.getAddress());
        floorText.setText(getResources().getString(R.string.floor_number) + " " + item.getFloorLevel());

        AppUtils.setSizeText(this, item, filterObject, spaceText);
        descText.setTextOrGone(item.getDetails());

        timeText.setText(AppUtils.formatDate(item.getCreatedAt()));

        viewsText.setText(String.valueOf(item.getNbOfViews()));
        sharesText.setText(String.valueOf(item.getNbOfShares()));
        contactRequestsText.setText(String.valueOf(item.getNbOfContacts()));

        // Only status 1 listings can be shared; for any other status the share button is disabled.
        if(item.getStatus() == 1) {
            sharePostButton.setOnClickListener(new ItemDetailsShareClickListener(this));
        } else {
            sharePostButton.setEnabled(false);
        }
        propertyIdText.setText(getResources().getString(R.string.property_id_number) + " " + item.getId());
        AppUtils.setPriceText(this, item, priceText, currencyUsd, currency);

        setupBanner();
        initMap();

        // Both tasks are posted to the handler, so they run after bindData returns, refresh first
        // and then the task posted by loadCategory.
        handler.post(new ItemDetailsRefreshTask(this));
        loadCategory();
    }

    private void loadCategory() {
        handler.post(new ItemDetailsLocationTask(this));

    }

    public void loadAmenities() {
        handler.post(new ItemDetailsCategoryTask(this));

    }

    /**
     * The first call creates the adapter, expands the list and scrolls back to the top; later
     * calls only hand the new highlights to the same adapter.
     */
    public void showAmenities() {
        if (amenitiesAdapter == null) {
            amenitiesAdapter = new AmenitiesAdapter<>(context, highlights, true);
            amenitiesListView.setAdapter(amenitiesAdapter);
            amenitiesListView.setExpanded(true);
            scrollView.smoothScrollTo(0, 0);
        } else {
            amenitiesAdapter.setItems(highlights);
        }
    }

    /**
     * Sends the item id as a string with the loader suppressed; unlike recordShare and
     * recordContact it does not check login itself, as initApiClient does that before calling.
     */
    private void recordView() {
        ApiRequest apiRequest = ApiRequests.hasViewed(this, item.getId() + "");
        apiRequest.setCallback(new ItemDetailsEmptyCallback(this, this));

        apiRequest.setLoaderSuppressed(true);

        apiRequest.start();
    }

    /**
     * The contact button appears only when item and user exist, the item has an owner id, the user
     * id is nonzero and the two ids differ as strings. For an owner id "42" and user id 42 they
     * match, so the right button is left blank with no listener.
     */
    public void setupHeader() {
        initHeader();
        header.setLeftHeaderLayout(true);
        header.setCenterLayout(R.drawable.small_black_logo);
        if(item != null && user != null && item.getUserId() != null && user.getId() != 0 && !item.getUserId().equals("" + user.getId())) {
            header.setRightButton(getString(R.string.contact_proprety), R.color.green, new ItemDetailsReportClickListener(this));
        } else {
            header.setRightButton("", R.color.black, null);
        }

    }


    public void setPageTransformer(ViewPager viewPager, int targetImageId, int shrinkValue, int shrinkPosition) {
        viewPager.setPageTransformer(true, new BannerPageTransformer().withView(targetImageId, shrinkValue, shrinkPosition));
    }

    /**
     * Clears the map's markers and stops any camera animation before dropping the reference.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        blurView = null;
        if (map != null) {
            map.clear();
            map.stopAnimation();
        }

        map = null;
    }

    /**
     * Rebuilds the option list on every call; this activity implements ItemSelectListener, whose
     * onItemSelected maps the chosen position back to an action.
     */
    void showContactDialog(String ownerName) {
        contactOptions = new ArrayList<>();
        // Each option's position in the dialog list is remembered for onItemSelected
        int index = 0;
        // Options are added only for a non-empty phone and a non-empty email, and chat only when
        // the owner allows it and this screen was not opened from a chat. With both, call is 0
        // and email is 1. With email only, emailIndex is 0, so it shares position 0 with
        // callIndex.
        if (item.getPhone() != null && !item.getPhone().isEmpty()){
            contactOptions.add(getString(R.string.call));
            index++;
            callIndex = 0;
        }
        if (item.getEmail() != null && !item.getEmail().isEmpty()){
            contactOptions.add(getString(R.string.register_email));
            emailIndex = index;
            index++;
        }
        if (item.isAllowChat() && !fromChatTag) {
            contactOptions.add(getString(R.string.chat));
            chatIndex = index;
        }

        // With no phone, no email and no chat, a message is shown instead of a dialog.
        if (contactOptions.size() == 0) {
            AppUtils.showMessage(getBaseContext(), getString(R.string.no_contact_available));
        } else {
            ListDialog.ListBuilder dialog = new ListDialog.ListBuilder<>(true, 0);
            dialog.setItems(contactOptions);
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Chat is checked first, then call, then email, and each branch rechecks that its option
     * exists, since indices can share a value. With email only, position 0 matches callIndex, but
     * the empty phone sends it on to the email branch. recordContact runs after any selection.
     */
    @Override
    public void onItemSelected(int position, int dialogId) {
        if (position == chatIndex && item.isAllowChat() && !fromChatTag){
            openChat();
        } else if (position == callIndex && item.getPhone() != null && !item.getPhone().isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + item.getPhone()));
            startActivity(intent);
        } else if (position == emailIndex && item.getEmail() != null && !item.getEmail().isEmpty()) {
            Intent intent=new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{item.getEmail()});
            startActivity(Intent.createChooser(intent, "Send Email Using: "));
        }
        recordContact();
    }

    @Override
    public void onDialogAction(int what) {

    }

    /**
     * The request is always built but started only for a logged-in user with a session user.
     */
    public void recordShare() {
        ApiRequest apiRequest = ApiRequests.hasShared(this, item.getId() + "");
        apiRequest.setCallback(new ItemDetailsReviewCallback(this, this));

        apiRequest.setLoaderSuppressed(true);
        if (Session.isLoggedIn() && user != null) {
            apiRequest.start();
        }
    }

    /**
     * Opens the share chooser with the item's link, then records the share.
     */
    void shareContent(String url, HouseItem item) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, item.getAddress());
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(intent, "Share Using: "));
        recordShare();
    }

    /**
     * As in recordShare, the request starts only when a user is logged in.
     */
    public void recordContact() {
        ApiRequest apiRequest = ApiRequests.hasContacted(this, item.getId() + "");
        apiRequest.setCallback(new ItemDetailsRatingCallback(this, this));

        apiRequest.setLoaderSuppressed(true);
        if (Session.isLoggedIn() && user != null) {
            apiRequest.start();
        }
    }

    /**
     * The request is chosen from the state before the flip: a favorite gets deleteFavorite,
     * otherwise updateFavorite. The flag and the view's selection then flip before any reply, and
     * the callback receives both the item and the view.
     */
    private void toggleFavorite(View v, final HouseItem item) {
        ApiRequest request;
        if (item.isFavorite()) {
            request = ApiRequests.deleteFavorite(context, item.getId() + "");
        } else {
            request = ApiRequests.updateFavorite(context, item.getId() + "");
        }
        item.setFavorite(!item.isFavorite());
        v.setSelected(item.isFavorite());
        request.setCallback(new ItemDetailsFavoriteCallback(this, this, item, v));

        if (Session.isLoggedIn() && (Session.getUser()) != null) {
            request.setLoaderSuppressed(true);
            request.start();
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * The loader is suppressed; ItemDetailsLoadCallback receives this activity twice, as context
     * and as owner.
     */
    public void loadItem(int id) {
        ApiRequest apiRequest = ApiRequests.getItem(context, id);
        apiRequest.setCallback(new ItemDetailsLoadCallback(this, this));

        apiRequest.setLoaderSuppressed(true);
        apiRequest.start();
    }

    /**
     * Any exception thrown while building or showing the dialog is logged instead of propagating.
     */
    final void showConnectionError() {
        try {
            new AlertDialog.Builder(context)
                    .setMessage(getString(R.string.error_connection))
                    .create()
                    .show();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Unlike the other requests here, this one leaves the loader shown.
     */
    private void openChat() {
        ApiRequest apiRequest = ApiRequests.createChatRoom(this, item.getId());
        apiRequest.setCallback(new ChatOpenCallback(this, this));
        apiRequest.start();
    }

}
