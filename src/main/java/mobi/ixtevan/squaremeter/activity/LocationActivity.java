/*
 * Lets the user set a HouseItem's location by searching places or by moving a map, and writes the
 * chosen address and coordinates into the item. The map and the GoogleApiClient both become ready
 * asynchronously: onConnected builds the place search, and locateUser centers on the device only
 * after both are ready, whichever arrives second. Reverse geocoding runs in GeocoderTask and feeds
 * applyAddress, which fills the item and the search text. The header's right button confirms in
 * edit mode or moves on otherwise, and a result for locationRequestCode is passed back before
 * finishing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.adapter.PlacesAutocompleteAdapter;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.feature.font.FontModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;
import mobi.ixtevan.squaremeter.location.LocationTracker;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFLinearLayout;

public class LocationActivity extends BaseActivity {

    /**
     * The listing being edited; applyAddress writes into it, so it must be present in the "item"
     * extra before an address is applied.
     */
    HouseItem item;
    /**
     * Selects between the Done and Next header buttons.
     */
    boolean isEdit;
    AutoCompleteTextView searchText;
    protected TextWatcher textWatcher;
    FFImageView clearButton;
    GoogleMap map;
    PlacesAutocompleteAdapter adapter;
    GoogleApiClient apiClient;
    /**
     * onActivityResult forwards the result code for this request and finishes.
     */
    private final int locationRequestCode = 566;
    boolean useItemPosition = true;

    /**
     * Covers latitudes -85 to 85 and nearly every longitude; the place search uses it whenever
     * bounds is null.
     */
    private static final LatLngBounds DEFAULT_BOUNDS = new LatLngBounds(
            new LatLng(-85, -180), new LatLng(85, 179.999999)
    );
    /**
     * When set before initSearch, it replaces DEFAULT_BOUNDS for place suggestions.
     */
    LatLngBounds bounds;
    private AsyncTask<Void, Void, List<Address>> geocoderTask;
    Geocoder geocoder;
    /**
     * The composed address text last shown by applyAddress.
     */
    String selectedAddress = "";
    FFLinearLayout locationLayout;
    com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.places.PlaceBuffer> placeCallback = new PlaceDetailsCallback(this);

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        setTransitionAnimations(R.anim.slide_right_to_left_enter, R.anim.slide_right_to_left_exit, R.anim.slide_left_to_right_enter, R.anim.slide_left_to_right_exit);


        super.onCreate2(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // Without extras, item stays null and isEdit stays false.
        if (extras != null) {
            item = (HouseItem) extras.getSerializable("item");
            isEdit = extras.getBoolean("is_edit", false);
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_location;
    }

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        trackScreen("add_location");

        // initHeader reads isEdit, which onCreate2 has already set.
        initHeader();

        searchText = (AutoCompleteTextView) findViewById(R.id.activity_location_search);
        locationLayout = (FFLinearLayout) findViewById(R.id.activity_location);
        clearButton = (FFImageView) findViewById(R.id.cancel_text_icon);
        // Created here but only takes effect when attachTextWatcher adds it.
        textWatcher = new LocationTextWatcher(this);
        setupMap();

        clearButton.setOnClickListener(new LocationClearClickListener(this));
        searchText.setOnClickListener(new LocationSearchClickListener(this));
        // The base's client connects after the map's ready call is posted, as onConnected moves the map.
        super.initApiClient(savedInstanceState);
    }
    @Override
    protected void initHeader() {
        super.initHeader();

        header.setLeftHeaderLayout(true);
        if (isEdit) {
            header.setRightButton(getString(R.string.button_done), R.color.green, new LocationConfirmClickListener(this));
        } else {
            header.setRightButton(getString(R.string.button_next), R.color.green, new LocationNextClickListener(this));
        }
        header.setTitle(getString(R.string.location), R.color.dark_grey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == locationRequestCode) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * The geocoder uses the first configured locale on API 24 and later, and the configuration
     * locale on older versions. The client is built only once and connected only if not already
     * connected.
     */
    protected void setupMap() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            geocoder = new Geocoder(this, getResources().getConfiguration().getLocales().get(0));
        } else {
            geocoder = new Geocoder(this, getResources().getConfiguration().locale);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_location_map);
        mapFragment.getMapAsync(this);

        if (apiClient == null) {
            buildApiClient();
        }
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    /**
     * Registers the camera move-start, idle and move listeners, then the location and map type
     * buttons.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.setOnCameraMoveStartedListener(new MapCameraMoveStartedListener(this));
        map.setOnCameraIdleListener(new LocationMapReadyCallback(this));

        map.setOnCameraMoveListener(new MapCameraIdleListener(this));
        setupMapControls();
        // A client that connected before the map was ready left locating to this call.
        if (apiClient != null && apiClient.isConnected()) {
            locateUser();
        }
    }

    /**
     * Hides the keyboard and clears the search text before a new GeocoderTask looks up the point;
     * the field reference holds the newest task.
     */
    public void reverseGeocode(LatLng location) {
        AppUtils.hideKeyboard(searchText);
        searchText.setText("");
        geocoderTask = new GeocoderTask(this, location);
        geocoderTask.execute();
    }


    /**
     * Only the first address is used. With address line "12 Main St", district "North" and country
     * "Exampleland", the text is "12 Main St, North, Exampleland". Without a district it becomes
     * "12 Main St Exampleland". "Unnamed Road" is dropped, giving "North, Exampleland".
     */
    public void applyAddress(List<Address> addresses) {

        if ( addresses != null && addresses.size() > 0) {


            Address bestMatch = addresses.get(0);

            String addressLine = bestMatch.getAddressLine(0);
            bestMatch.getLocality();
            String state = bestMatch.getAdminArea();
            String country = bestMatch.getCountryName();
            bestMatch.getPostalCode();
            bestMatch.getFeatureName();
            String district = bestMatch.getSubAdminArea();

            // The coordinates come from the geocoder's match, not from the point that was looked
            // up.
            double latitude = bestMatch.getLatitude();
            double longitude = bestMatch.getLongitude();

            if(addressLine.equals("Unnamed Road")) {
                addressLine = "";
                selectedAddress = ((district == null) ? "" : district + ",").concat((country == null) ? "" : " " + country);
            } else {
                selectedAddress = addressLine.concat((district == null) ? "" : ", " + district + ",").concat((country == null) ? "" : " " + country);
            }

            searchText.setText(selectedAddress);
            searchText.dismissDropDown();

            item.setAddress(addressLine);
            // The region falls back to the admin area when the address has no district.
            item.setRegion((district == null) ? state : district);
            item.setCountry(country);
            item.setLatitude(latitude);
            item.setLongitude(longitude);
        } else {
            searchText.setText("");
            searchText.dismissDropDown();

            // With no match, the coordinates become null and the address fields empty, so the item
            // holds no location.
            item.setLongitude((Double) null);
            item.setLatitude((Double) null);

            item.setAddress("");
            item.setRegion("");
            item.setCountry("");
        }
    }


    /**
     * This activity receives both the connection and failure callbacks; location services and the
     * Places geo data API are added.
     */
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
                .build();
    }

    /**
     * The search adapter is built once the client is connected; locating waits for the map and
     * otherwise happens in onMapReady.
     */
    @Override
    public void onConnected(Bundle bundle) {
        initSearch();
        if (map != null) {
            locateUser();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * If neither fine nor coarse permission is granted, only fine is requested with code 100, and
     * a grant calls this method again. Otherwise the camera moves only when the tracker can supply
     * a location.
     */
    final void locateUser() {
        LocationTracker tracker = new LocationTracker(getApplicationContext(), this);
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LocationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        } else if (tracker.canGetLocation()) {
            moveCamera(new LatLng(tracker.getLatitude(), tracker.getLongitude()));
        }
    }

    /**
     * Zooms to 14 like the details screen; it needs map, which is set by the time locateUser can
     * first run.
     */
    void moveCamera(LatLng location) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(location)
                .zoom(14.0F).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Needs the connected client, so onConnected calls it; the dropdown is as wide as the screen.
     */
    public void initSearch() {

        if (bounds != null) {
            adapter = new PlacesAutocompleteAdapter(context, apiClient, bounds, null);
        } else {
            adapter = new PlacesAutocompleteAdapter(context, apiClient, DEFAULT_BOUNDS, null);
        }
        searchText.setAdapter(adapter);
        ((FontModule) FeatureRegistry.get(R.id.feature_fonts))
                .applyFonts(searchText);
        searchText.setDropDownWidth(AppUtils.getScreenWidth());
        searchText.setOnItemClickListener(new PlaceSuggestionClickListener(this));
    }


    /**
     * Cancels a pending geocode, disconnects the client and clears the map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(geocoderTask != null) {
            geocoderTask.cancel(true);
        }
        apiClient.disconnect();
        apiClient = null;
        if (map != null) {
            map.clear();
            map.stopAnimation();
        }
        map = null;
    }

    /**
     * Only code 100, from locateUser, is handled, and only a grant of the first permission retries
     * locating.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    locateUser();

                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Looked up on each onMapReady call; the map type listener is given its own button.
     */
    private void setupMapControls() {
        FFImageView locationButton = (FFImageView) findViewById(R.id.current_location);
        FFImageView mapTypeButton = (FFImageView) findViewById(R.id.map_type);

        locationButton.setOnClickListener(new LocationRetryClickListener(this));
        mapTypeButton.setOnClickListener(new LocationToggleClickListener(this, mapTypeButton));
    }

    /**
     * The watcher built in initApiClient listens to the search text only after this call.
     */
    public void attachTextWatcher() {
        searchText.addTextChangedListener(textWatcher);
    }
}
