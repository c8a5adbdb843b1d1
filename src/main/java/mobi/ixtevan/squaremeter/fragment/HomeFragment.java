/*
 * Runs the home screen, which shows listings either as a paged list or as clustered map pins, with
 * both driven by the FilterObject shared through Session. Once the view exists, a logged-in user
 * gets loadInitialData: the map and Google API client are set up, then news, amenities and
 * categories are fetched and filter counts are posted; without a login the login screen opens
 * first. Each request gets a callback object holding this fragment, and package-level methods such
 * as onListLoaded, onPinsLoaded and onAmenitiesLoaded take the responses and update items, pins,
 * page and pendingRefresh. A location fix centres the camera and writes coordinates into the
 * filter. Broadcasts, the filter screen's result and favourite changes restart paging by setting
 * page to 1 and clearing pendingRefresh before reloading.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.adapter.BannerPagerAdapter;
import mobi.ixtevan.squaremeter.adapter.HouseAdapter;
import mobi.ixtevan.squaremeter.adapter.PlacesAutocompleteAdapter;
import mobi.ixtevan.squaremeter.base.BaseScreen;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.Banner;
import mobi.ixtevan.squaremeter.model.Category;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.Highlight;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.Slide;
import mobi.ixtevan.squaremeter.model.User;
import mobi.ixtevan.squaremeter.response.AmenitiesResponse;
import mobi.ixtevan.squaremeter.response.ItemDisplayResponse;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.location.AutoScroller;
import mobi.ixtevan.squaremeter.location.ItemSelectListener;
import mobi.ixtevan.squaremeter.location.LocationTracker;
import mobi.ixtevan.squaremeter.location.MapItem;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.ui.CustomViewPager;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFLinearLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;

public class HomeFragment extends BaseScreen implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener,
        com.google.android.gms.maps.GoogleMap.OnMarkerClickListener, com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener, com.google.android.gms.maps.OnMapReadyCallback,
        ItemSelectListener {
    /**
     * Place autocomplete uses these bounds until the camera reports visible bounds. The east edge
     * stays just below 180 because LatLng wraps a longitude of 180 to -180, which would give both
     * corners the same longitude.
     */
    private static final LatLngBounds WORLD_BOUNDS = new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 179.999999));
    ArrayList<Currency> currencies;
    PlacesAutocompleteAdapter centerLayoutAdapter;
    FilterObject filter;
    HouseAdapter adapter;
    CustomViewPager viewPager;
    SupportMapFragment mapFragment;
    com.google.android.gms.common.api.GoogleApiClient apiClient;
    com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.places.PlaceBuffer> placesCallback;
    /**
     * Map results from the last onPinsLoaded. MapPinsTask turns them into cluster items.
     */
    ArrayList<HouseItem> pins;
    /**
     * List rows. A page-1 response replaces them; later pages are appended.
     */
    ArrayList<HouseItem> items;
    /**
     * Only read by refreshListAdapter, which adds the spacer header when this is non-empty.
     */
    ArrayList<Slide> slides = new ArrayList<>();
    LoadMoreListView listView, oneItemListView;
    RelativeLayout topLayout;
    ArrayList<Category> categories;
    BannerPagerAdapter bannerAdapter;
    ArrayList<Highlight> amenities;
    ArrayList<Banner> banners;
    com.google.android.gms.maps.GoogleMap map;
    /**
     * Set by favorite_update_broadcast and cleared by onListLoaded. When it is set, showing the
     * fragment again reloads list and map.
     */
    boolean favoriteChanged = false;
    AutoCompleteTextView locationInput;
    View locationLayout;
    /**
     * Visible region from the last camera idle. While it is null, autocomplete adapters fall back
     * to WORLD_BOUNDS.
     */
    LatLngBounds mapBounds;
    /**
     * Passed to filter.toQueryMap. It stays null until the filter screen returns a result or
     * onHiddenChanged forces it to false.
     */
    Boolean forRent;
    private View emptyHeaderView;
    Geocoder geocoder;
    FFTextView refreshText;
    AsyncTask<Void, Void, List<Address>> geoTask;
    int[] counts = {0, 0, 0};
    int iconDisplayLimit = 0;
    int searchRadius = 10000;
    int minClusterSize = 4;
    /**
     * Shared queue for posted UI work. Both onDestroyView and the camera idle listener clear it
     * completely, which also drops pending banner updates and filter-count runnables.
     */
    Handler handler = new Handler();
    /**
     * True while the map layout is shown and the list hidden; toggleMapList flips it.
     * onActivityResult uses it to choose which of the two loads is treated as a refresh.
     */
    boolean listMode = true;
    boolean needsLocation;
    AutoScroller bannerScroller;
    /**
     * Holds only the most recent pins task, which is the only one onDestroyView can cancel.
     */
    private MapPinsTask pinsTask;
    /**
     * Lets onConnected centre the map until the first successful location fix clears it, so later
     * reconnects do not move the camera.
     */
    boolean firstLaunch = true;
    private com.google.maps.android.clustering.ClusterManager<MapItem> clusterManager;
    /**
     * Rows for the single-item overlay list that a marker tap opens.
     */
    ArrayList<HouseItem> results = new ArrayList<>();
    User user;
    /**
     * Built in onViewCreated and installed on the map only by setupClusterManager.
     */
    com.google.android.gms.maps.GoogleMap.OnCameraIdleListener cameraIdleListener;

    public HomeFragment() {
        // One callback instance per fragment, created before any view exists.
        placesCallback = new PlaceResultCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter object comes from Session and is saved back there when loadCurrencies picks a
        // default currency. toString here needs it to be non-null.
        filter = Session.getFilterObject();
        AppUtils.log(filter.toString());
        user = Session.getUser();
        needsLocation = false;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {

        trackScreen("landing");
        locationInput = (AutoCompleteTextView) findView(R.id.header_center_location_title);
        listView = (LoadMoreListView) findView(R.id.fragment_home_listview);
        viewPager = (CustomViewPager) findView(R.id.fragment_home_viewpager);
        oneItemListView = (LoadMoreListView) findView(R.id.fragment_home_oneitem);
        topLayout = (RelativeLayout) findView(R.id.top_layout);
        refreshText = (FFTextView) findView(R.id.layout_location_refresh_txt);
        // Tapping the refresh text retries location through onClick.
        refreshText.setOnClickListener(this);

        setupHeader();
        locationLayout = findView(R.id.location_layout);
        // Inflated against listView without attaching, so it gets list layout params.
        // refreshListAdapter adds it as a header only when slides is non-empty.
        emptyHeaderView = getActivity().getLayoutInflater().inflate(R.layout.item_empty_header, listView, false);

        // logout_broadcast has no case in onLocalReceive's switch, so only super.onLocalReceive
        // handles it.
        registerBroadcastReceivers();
        setupBackKey();

        // Without a user and a logged-in session, nothing loads here. The login result is handled
        // in onActivityResult, which loads data on success and finishes the activity otherwise.
        if (user != null && Session.isLoggedIn()) {
            loadInitialData();
        } else {
            startLogin();
        }

        // Creating this after loadInitialData is fine, because the map arrives asynchronously and
        // the listener is attached only once a cluster manager exists.
        cameraIdleListener = new MapCameraListener(this);
    }

    private void registerBroadcastReceivers() {
        registerBroadcast("forgotpass_broadcast");
        registerBroadcast("verify_mail_broadcast");
        registerBroadcast("logout_broadcast");
        registerBroadcast("favorite_update_broadcast");
        registerBroadcast("add_item_broadcast");
        registerBroadcast("update_favorites_from_list");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_location_refresh_txt:
                // Retries the permission and location check. Passing false means a successful fix
                // also loads currencies.
                checkLocationPermission(false);
                break;
            default:
                break;
        }
    }

    /**
     * initMap comes first because it builds geocoder and apiClient. postFilterCounts is posted,
     * so it runs after this call returns.
     */
    private void loadInitialData() {
        initMap();
        loadNews();
        loadAmenities();
        loadCategories();
        postFilterCounts();
    }

    /**
     * A cluster's marker goes to the cluster manager, and so to its cluster click listener.
     * Otherwise the marker's tag is read as an int item id. A missing or non-int tag throws, is
     * logged, and the click returns false.
     */
    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        if (clusterManager != null && clusterManager.onMarkerClick(marker)) {
            return true;
        }
        // Because position is fixed at 0, the tapped id is compared only with the first overlay
        // result.
        int position = 0;
        try {
            Object obj = marker.getTag();
            int id = (int) obj;

            ApiRequest request = ApiRequests.getItem(getContext(), id);
            request.setCallback(new DetailCallback(this, getActivity()));

            // If the overlay is empty or its first row has another id, the item is fetched through
            // DetailCallback. If results already holds id 42 first and pin 42 is tapped, the
            // overlay is shown again with no request.
            if (results.size() == 0 || results.get(position).getId() != id) {
                request.start();

            } else {
                showSearchResults();
            }
            return true;

        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            return false;
        }
    }

    final void showSearchResults() {
        // This local adapter shadows the field, so the main list's adapter is left unchanged.
        HouseAdapter adapter = new HouseAdapter<>(context, results, null, filter);
        adapter.setSelectListener(this);
        oneItemListView.setAdapter(adapter);

        // Only a non-empty result hides the banner pager and the map toolbar. map must already be
        // set here.
        if (results.size() > 0) {
            stopBannerScroll();
            map.getUiSettings().setMapToolbarEnabled(false);
            viewPager.setVisibility(View.GONE);
        }
        FFLinearLayout dummyView = (FFLinearLayout) findView(R.id.fragment_home_dummyview);
        dummyView.bringToFront();
        oneItemListView.bringToFront();
        // The dummy view sits behind the overlay, so touches on the rest of the screen reach
        // MapTouchListener.
        dummyView.setOnTouchListener(new MapTouchListener(this));

    }

    final void postClearSearchResults() {
        // Posted, so the clear runs after the current event finishes. It is dropped if the handler
        // queue is cleared first.
        handler.post(new ClearAdapterRunnable(this));
    }

    /**
     * A favorite toggled on a row restarts paging at page 1. refresh is true, so ListCallback
     * handles the response.
     */
    @Override
    public void onItemSelect(int position) {
        // Clearing pendingRefresh first keeps loadNextPage from requesting a later page while the
        // reload is in flight.
        pendingRefresh = false;
        page = 1;
        loadListItems(true, forRent);
        broadcastAction("home_fav_update_broadcast", true);
    }

    void onListLoaded(Object object) {

        hideLoading(listView);
        ItemDisplayResponse response = (ItemDisplayResponse) object;

        // Stored from every response, whichever page it belongs to.
        iconDisplayLimit = response.getIconDisplay();

        if (response.getCurrentPage() == 1) {
            items = response.getItems();
        } else {
            // A later page that arrives while items is still null is dropped rather than starting
            // a new list.
            if (items != null && response.getItems() != null)
                items.addAll(response.getItems());
        }

        // With current page 2 and hasMore true, page becomes 3 and pendingRefresh becomes true, so
        // the next loadNextPage requests page 3.
        pendingRefresh = response.hasMore();
        page = response.getCurrentPage() + 1;

        refreshListAdapter();
        // A fresh list already reflects favourite changes, so the flag that triggers a reload in
        // onHiddenChanged is cleared.
        favoriteChanged = false;
        if (needsLocation) {
            Session.setShouldAnimate(false);
            needsLocation = false;
        }

        // refreshListAdapter has already built or updated the adapter. This block reattaches it if
        // the list has none and pushes the current items and filter again.
        if (adapter != null && items != null) {
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }

            adapter.updateItems(items, filter);

            findView(R.id.item_no_content_layout).setVisibility(View.GONE);
        }
    }


    void loadListItems(final boolean refresh, final Boolean forRent) {
        // Uses the same page counter as loadMapItems; the two requests differ only in their final
        // argument.
        ApiRequest request = ApiRequests.getItems(getActivity(), filter.toQueryMap(forRent), pageSize, page, 0);

        // With page 1 and refresh false, ListRefreshCallback is used. Page 1 with refresh true, or
        // page 3 either way, uses ListCallback.
        if (page <= 1 && !refresh) {
            request.setCallback(new ListRefreshCallback(this, getActivity()));
        } else {
            request.setCallback(new ListCallback(this, getActivity()));
        }
        request.start();

    }

    public void loadNews() {
        ApiRequest request = ApiRequests.getNews(getActivity());
        request.setCallback(new FilterCallback(this, getActivity()));
        request.setCacheFlags(true, true);
        request.start();
    }

    void onPinsLoaded(Object object) {

        try {
            ItemDisplayResponse response = (ItemDisplayResponse) object;
            pins = response.getItems();
            // When no map is ready, clearing is skipped but pins are still stored.
            if (map != null) {
                map.clear();
            }
            // Pins are built only for a non-empty list. map.clear() still runs before that even when
            // the list is empty.
            if (pins != null && pins.size() > 0) {
                // MapPinsTask relies on clusterManager, which setupClusterManager creates after
                // currencies are available.
                loadMapPins();
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    void loadMapItems(final boolean refresh, Boolean forRent) {


        ApiRequest request = ApiRequests.getItems(getActivity(), filter.toQueryMap(forRent), pageSize, page, 1);

        if (page <= 1 && !refresh) {
            request.setCallback(new HomeSearchCallback(this, getActivity()));
        } else {
            request.setCallback(new FilterListCallback(this, getActivity()));
        }
        request.start();
    }


    private void loadMapPins() {
        try {
            // Each call starts a new task and replaces the reference, so an older task still
            // running is no longer tracked.
            pinsTask = new MapPinsTask();
            pinsTask.execute();
        } catch (Exception ex) {

        }

    }

    public void postBannerUpdate() {

        // Posted so the banner update runs on the handler's thread after the current work.
        handler.post(new HomeBannerUpdater(this));
    }

    private void loadAmenities() {


        // Amenities cached in Session only choose the callback; a request is sent either way. A
        // null or empty cache uses HomeLoadCallback, otherwise HomeListCallback.
        amenities = Session.getAmenities();
        ApiRequest request = ApiRequests.getAmenities(getActivity());
        if (amenities == null || amenities.size() == 0) {
            request.setCallback(new HomeLoadCallback(this, getActivity()));
        } else {
            request.setCallback(new HomeListCallback(this, getActivity()));
        }
        request.start();
    }

    void onAmenitiesLoaded(Object object) {
        AmenitiesResponse response = (AmenitiesResponse) object;
        amenities = response.getAmenities();
        // Cached for the next launch, where it decides which callback loadAmenities uses.
        Session.saveAmenities(amenities);
    }

    private void loadCurrencies() {
        ApiRequest request = ApiRequests.getCurrencies(getActivity());

        currencies = Session.getCurrencies();
        request.setCallback(new HomeDataCallback(this, getActivity()));

        // The network is used only when Session has no currencies. Its callback takes over from
        // there.
        if (currencies == null || currencies.size() == 0) {
            request.start();
        } else {
            // With cached currencies and no currency in the filter, the first one becomes the
            // default and is saved both as the filter's currency and as the USD currency.
            if (filter.getCurrency() == null) {
                filter.setCurrency(currencies.get(0));
                Session.saveFilterObject(filter);
                Session.saveCurrencyUsd(currencies.get(0));
            }
            // The cluster manager is built here only on the cached path and only once the map is
            // ready.
            if (map != null) {
                setupClusterManager();
            }
        }
    }

    public void searchAddressAt(final LatLng latLng) {

        AppUtils.hideKeyboard(locationInput);
        // Clears the field before geocoding so an old address is not left showing while the lookup
        // runs.
        locationInput.setText("");
        // A new GeocodeTask is created on every idle; geoTask keeps only the latest one.
        geoTask = new GeocodeTask(this, latLng);
        geoTask.execute();
    }

    /**
     * Uses only the first address. "Unnamed Road", or no first line, with sub-admin area "Area"
     * and country "Country" gives "Area, Country". A named line "12 Main St" gives "12 Main St,
     * Area, Country", or "12 Main St Country" with no area.
     */
    public void showAddress(List<Address> addresses) {
        String adminArea = "";
        String featureName = "";

        String countryName = "";
        if (addresses != null && addresses.size() > 0) {

            Address fetchedAddress = addresses.get(0);

            featureName = fetchedAddress.getAddressLine(0);
            countryName = fetchedAddress.getCountryName();
            adminArea = fetchedAddress.getSubAdminArea();
            if (featureName == null || featureName.equals("Unnamed Road")) {
                adminArea = adminArea == null ? "" : adminArea + ",";
                countryName = adminArea.concat(countryName == null ? "" : " " + countryName);
            } else {
                adminArea = adminArea == null ? "" : ", " + adminArea + ",";
                countryName = featureName.concat(adminArea).concat(countryName == null ? "" : " " + countryName);
            }
            locationInput.setText(countryName);

            // Setting text on an AutoCompleteTextView starts filtering, which can open
            // suggestions, so the drop-down is closed again.
            locationInput.dismissDropDown();
        } else {
            locationInput.setText("");
            locationInput.dismissDropDown();
        }
    }

    private void loadCategories() {
        // The cached categories are loaded first, and the request is still always sent.
        categories = Session.getCategories();

        ApiRequest request = ApiRequests.getCategories(getActivity());
        request.setCallback(new HomeInfoCallback(this, getActivity()));
        request.start();

    }


    public void refreshListAdapter() {

        if (adapter == null) {
            if (slides != null && slides.size() > 0) {
                // The header must be added before setAdapter, because older platform versions
                // reject headers added afterward.
                listView.addHeaderView(emptyHeaderView, null, false);
            }
            // The adapter gets this fragment as a listener, which is how loadNextPage and
            // onItemSelect are reached.
            adapter = new HouseAdapter<>(context, items, this, filter);
            listView.setAdapter(adapter);
            listView.setExpanded(false);
            adapter.setSelectListener(this);
            listView.setOnScrollListener(new HomeScrollListener(this));
            listView.setHeaderDividersEnabled(false);
        } else {
            adapter.updateItems(items, filter);
            findView(R.id.item_no_content_layout).setVisibility(View.GONE);
        }

    }


    public void startBannerScroll() {
        // No-op while bannerScroller is null.
        if (bannerScroller != null)
            bannerScroller.start();

    }

    @Override
    protected void onLocalReceive(final Context context, Intent intent) {

        // A null context skips everything, including the superclass handling.
        if (context != null) {
            super.onLocalReceive(context, intent);
            switch (intent.getAction()) {

                case "forgotpass_broadcast":
                    final Intent loginIntent = new Intent(context, LoginActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing instance forward and clears the
                    // activities above it instead of stacking a new one.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(loginIntent);
                    break;
                case "verify_mail_broadcast":

                    final Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mainIntent);
                    break;

                case "favorite_update_broadcast":
                    // Only marks the change; the reload happens in onHiddenChanged when the
                    // fragment is shown again.
                    favoriteChanged = true;
                    break;
                case "add_item_broadcast":
                    // page is not reset here, so the callback choice depends on the current page.
                    // At page 1 both loads use their non-refresh callbacks.
                    loadListItems(false, forRent);
                    loadMapItems(false, forRent);
                    break;
                case "update_favorites_from_list":
                    // Restarts paging, then reloads list and map with their refresh callbacks.
                    page = 1;
                    pendingRefresh = false;
                    loadListItems(true, forRent);
                    loadMapItems(true, forRent);
                    break;
                default:
                    break;
            }


        }
    }

    public void stopBannerScroll() {
        if (bannerScroller != null)
            bannerScroller.stop();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-scroll runs only while the fragment is resumed.
        startBannerScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBannerScroll();
    }

    @Override
    public void onConnected(final Bundle savedInstanceState) {
        // Acts only before the first location fix and while not paused.
        if (firstLaunch && !paused) {

            checkLocationPermission(false);
            // Rebuilds the autocomplete adapter now that apiClient exists and is connected. The
            // adapter from setupHeader was built before the client.
            if (mapBounds != null) {
                centerLayoutAdapter = new PlacesAutocompleteAdapter(context, apiClient, mapBounds, null);
            } else {
                centerLayoutAdapter = new PlacesAutocompleteAdapter(context, apiClient, WORLD_BOUNDS, null);

            }
            header.setCenterLayoutAdapter(centerLayoutAdapter);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    protected void initMap() {

        // From Android N the configuration holds a locale list, and its first entry is used. Older
        // versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            geocoder = new Geocoder(getContext(),
                    getActivity().getResources().getConfiguration().getLocales().get(0));
        } else {
            geocoder = new Geocoder(getContext(),
                    getActivity().getResources().getConfiguration().locale);
        }
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady. Until then map stays null and code that uses it
        // checks for null or catches the failure.
        mapFragment.getMapAsync(this);

        // The client is built once and reused. onDestroyView nulls it, so the next initMap builds
        // a new one.
        if (apiClient == null) {
            buildApiClient();
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    protected synchronized void buildApiClient() {
        // enableAutoManage ties connect and disconnect to the activity's lifecycle and sends
        // unresolved connection failures to this fragment's listener.
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
                .enableAutoManage(getActivity(), 0, this)
                .build();
    }

    private void setLocationLayoutVisible(boolean visible) {
        if (visible) {
            locationLayout.setVisibility(View.VISIBLE);
            // Brought to the front so the prompt sits above the map and the list.
            locationLayout.bringToFront();
        } else {
            locationLayout.setVisibility(View.GONE);

        }
    }

    /**
     * When location permission is missing, fine location is requested with code 100 and the
     * location prompt is shown. tracker is stopped on every path.
     */
    void checkLocationPermission(boolean skipCurrencies) {

        // The tracker is created before the permission check, so tracker.stop at the end runs on
        // both branches.
        LocationTracker tracker = new LocationTracker(getContext(), getActivity());

        if (lacksLocationPermission()) {

            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION}, 100);

            setLocationLayoutVisible(true);

        } else {
            // A fix centres the camera, stores the coordinates in the filter and ends first
            // launch. skipCurrencies suppresses the currency load.
            if (tracker.canGetLocation()) {
                // moveCamera catches the failure that occurs if the map is not ready yet, but the
                // filter coordinates are still set.
                moveCamera(new LatLng(tracker.getLatitude(), tracker.getLongitude()));

                filter.setLatitude(tracker.getLatitude());
                filter.setLongitude(tracker.getLongitude());
                firstLaunch = false;
                setLocationLayoutVisible(false);
                if (!skipCurrencies) {
                    loadCurrencies();
                }
            } else {
                setLocationLayoutVisible(true);
            }
        }
        tracker.stop();

    }

    // true when neither fine nor coarse location permission is granted
    private boolean lacksLocationPermission() {

        return android.support.v4.content.PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.PermissionChecker.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        ErrorLogger.log("on map ready");
        map = googleMap;
        // Without permission, none of the camera, marker or button listeners are attached.
        // onRequestPermissionsResult calls this again once permission is granted.
        if (!lacksLocationPermission()) {
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setOnCameraMoveStartedListener(new MapCameraListener2(this));
            map.setOnCameraMoveListener(new MapReadyListener(this));
            // Installed here and again in setupClusterManager; either way, marker taps reach
            // onMarkerClick.
            map.setOnMarkerClickListener(this);
            setupMapButtons();

        }
    }

    void moveCamera(LatLng latLng) {
        try {
            // Posted before the animation starts, so it runs after this method returns.
            handler.post(new LocationPinRunnable(this));
            CameraPosition cameraPosition = new CameraPosition.Builder().
                    target(latLng).      // Sets the center of the map to the given location
                    zoom(14)                // Sets the zoom
                    .build();                       // Creates a CameraPosition from the builder

            // A null map throws here, and the catch below only logs the message.
            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));

        } catch (Exception ex) {
            AppUtils.log("" + ex.getMessage());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100: {

                // Only one permission is requested under code 100, so only the first result is
                // checked. A denial leaves the location prompt visible.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (map != null) {
                        // Reruns map setup so the listeners skipped without permission are
                        // attached.
                        onMapReady(map);
                    }
                    checkLocationPermission(false);


                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ProfileFragment.REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                Session.setLoggedIn(true);
                loadInitialData();
            } else {

                // Closing the activity when login is cancelled means the home screen is never left
                // without a user.
                getActivity().finish();
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            pendingRefresh = false;
            // The filter screen returns a whole new filter object, so any in-memory filter changes
            // such as map coordinates are replaced by what it sends back.
            filter = (FilterObject) data.getSerializableExtra("filter_object");
            applyFilter();
            // forRent defaults to true when the result has no such extra.
            forRent = data.getBooleanExtra("forRent", true);

            // In map mode, listMode is true, so the map loads with page 1 and no refresh
            // (HomeSearchCallback) and the list loads with refresh (ListCallback). In list mode
            // the two swap.
            loadMapItems(!listMode, forRent);
            loadListItems(listMode, forRent);
        }
    }

    public void applyFilter() {
        page = 1;
        pendingRefresh = false;

        // Only resets paging and broadcasts. The caller starts the reloads.
        broadcastAction("filter_update_broadcast", true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopBannerScroll();
            AppUtils.hideActivityKeyboard(getActivity());
        } else {

            startBannerScroll();

            if (user != null && Session.isLoggedIn()) {
                // Repeats the permission and location check of checkLocationPermission, but
                // without moving the camera or loading currencies.
                if (lacksLocationPermission()) {

                    requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION}, 100);

                    setLocationLayoutVisible(true);

                } else {
                    LocationTracker tracker = new LocationTracker(getContext(), getActivity());
                    if (tracker.canGetLocation()) {
                        setLocationLayoutVisible(false);
                        if (favoriteChanged) {
                            page = 1;
                            pendingRefresh = false;
                            // forRent is forced to false before this reload, whatever the last
                            // filter result chose.
                            forRent = false;
                            // At page 1 the list uses ListRefreshCallback and the map, loaded with
                            // refresh, uses FilterListCallback.
                            loadListItems(false, forRent);
                            loadMapItems(true, forRent);
                        }

                    } else {
                        setLocationLayoutVisible(true);

                    }
                    tracker.stop();
                }
            }
        }
        AppUtils.log("is hidden" + hidden);
    }


    /**
     * Inner task reading pins and clusterManager from the fragment. Pins are added off the UI
     * thread, then cluster() runs on the UI thread. Cancelling it in onDestroyView() means onPostExecute is not
     * called.
     */
    class MapPinsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Void result = null;
            try {
                // A null pins list throws here, and the exception is logged and left uncaught only
                // up to the catch below.
                AppUtils.log(pins.size() + "--->map pins");
                clusterManager.clearItems();
                for (HouseItem house : pins) {
                    MapItem pin = new MapItem(house);
                    clusterManager.addItem(pin);
                }

            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            onPinsAdded(result);

        }

        protected void onPinsAdded(Void result) {
            // Runs on the UI thread after the items are added, so markers are redrawn from the
            // full set.
            clusterManager.cluster();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }


    private void postFilterCounts() {
        // Posted, so it runs after loadInitialData and the rest of the current call stack return.
        handler.post(new FilterRangeRunnable(this));
    }

    /**
     * Called by the list's adapter when its last row is shown: loads the next page while the last
     * response said there are more. pendingRefresh is cleared first so this runs once per page.
     */
    @Override
    public void loadNextPage() {
        super.loadNextPage();
        if (pendingRefresh) {
            pendingRefresh = false;
            // The loading indicator is cleared by hideLoading in onListLoaded.
            showLoading(listView);
            loadListItems(true, forRent);
        }
    }


    final void setupClusterManager() {
        // Each call builds a new manager, dropping the earlier one and its items.
        clusterManager = new com.google.maps.android.clustering.ClusterManager<>(context, map);
        clusterManager.setRenderer(new MarkerClusterRenderer(this, context, map,
                clusterManager));

        clusterManager.setOnClusterClickListener(new ClusterClickListener(this));
        // Camera idle tracking starts only here, so the filter gets visible bounds only after a
        // cluster manager exists.
        map.setOnCameraIdleListener(cameraIdleListener);
        // Marker taps go to the fragment, which hands them to clusterManager first.
        map.setOnMarkerClickListener(this);
    }

    /**
     * On the first call apiClient has not been built yet. onConnected rebuilds the adapter once it
     * exists.
     */
    @Override
    public void setupHeader() {

        super.setupHeader();
        header.setLeftHeaderLayout(false);
        if (mapBounds != null) {
            centerLayoutAdapter = new PlacesAutocompleteAdapter(context, apiClient, mapBounds, null);
        } else {
            centerLayoutAdapter = new PlacesAutocompleteAdapter(context, apiClient, WORLD_BOUNDS, null);

        }
        header.setLeftButton(getResources().getString(R.string.filters_header), R.color.dark_grey,
                new FiltersClickListener(this));

        // Choosing a suggestion goes to PlaceItemClickListener, and the right button toggles the
        // view through SearchClickListener.
        header.setCenterLayout("location", R.color.black, new PlaceItemClickListener(this), centerLayoutAdapter);
        header.setRightButton(getString(R.string.button_list_view), R.color.dark_grey, new SearchClickListener(this));

    }

    final void toggleMapList() {
        FFTextView header = (FFTextView) findView(R.id.header_right_text);
        // listMode true means the map is showing, so this branch switches to the list.
        if (listMode) {

            // The empty-state layout is shown only when the list has no items.
            if (items != null && items.size() > 0) {
                findView(R.id.item_no_content_layout).setVisibility(View.GONE);
            } else {
                findView(R.id.item_no_content_layout).setVisibility(View.VISIBLE);
                findView(R.id.item_no_content_layout).bringToFront();
            }

            listMode = false;
            header.setText(R.string.button_map_view);

            // The banner pager is kept above the list.
            viewPager.bringToFront();
            listView.setVisibility(View.VISIBLE);
            findView(R.id.fragment_home_map_layout).setVisibility(View.GONE);

        } else {
            listView.setVisibility(View.GONE);
            findView(R.id.fragment_home_map_layout).setVisibility(View.VISIBLE);
            findView(R.id.item_no_content_layout).setVisibility(View.GONE);

            listMode = true;
            // Resets the pager's vertical offset before the map is shown again.
            viewPager.setY(0);
            header.setText(R.string.button_list_view);
        }
    }

    /**
     * The view must be focusable in touch mode and focused to receive key events. A null view from
     * getView() is ignored.
     */
    protected void setupBackKey() {
        try {
            final View view = getView();
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new BackKeyListener(this));
        } catch (NullPointerException e) {
        }
    }

    private void setupMapButtons() {
        FFImageView location = (FFImageView) findView(R.id.current_location);
        FFImageView type = (FFImageView) findView(R.id.map_type);
        // The current-location button and the map-type button get listeners bound to this
        // fragment; the type button also gets its own view.
        location.setOnClickListener(new ReloadClickListener(this));
        type.setOnClickListener(new ToggleFilterListener(this, type));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Removes every pending runnable so none touch views after they are destroyed.
            handler.removeCallbacksAndMessages(null);
            if (pinsTask != null) {
                pinsTask.cancel(true);
            }
            // Any exception ends the block, so a null apiClient also skips the map cleanup below.
            apiClient.disconnect();
            apiClient = null;
            map.clear();
            map.stopAnimation();
            // With map null, the null checks elsewhere skip map work until onMapReady sets it
            // again.
            map = null;
        } catch (Exception ex) {

        }
    }

    /**
     * The result is handled in onActivityResult under ProfileFragment.REQUEST_LOGIN.
     */
    private void startLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // Marks the login screen as opened from home.
        intent.putExtra("from_home", true);
        startActivityForResult(intent, ProfileFragment.REQUEST_LOGIN);
    }

    final void showConnectionError() {
        try {
            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(getContext());
            dialog.setMessage(getString(R.string.error_connection)).
                    create().show();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }
}
