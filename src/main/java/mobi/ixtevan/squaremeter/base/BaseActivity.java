/*
 * Runs every screen through a fixed chain: onCreate calls onCreate2, inflates the layout from
 * getLayoutId, runs the FeatureRegistry hooks, builds the Google client and ends with onReady.
 * onStart, onStop, onPause, onResume and onDestroy also forward to FeatureRegistry.LifecycleHooks.
 * Six small receiver classes route session broadcasts to the on* hooks here, and logout,
 * blockDevice, blocked and invalidDevice all end in logoutUser. logoutUser signs out of Facebook
 * or Google, clears the Session while writing back the data it read first, re-registers push and
 * restarts the current screen. Local broadcasts sent from here carry an update_if_hidden flag that
 * BaseFragment receivers use to decide whether to react while hidden.
 */
package mobi.ixtevan.squaremeter.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.ixtevan.squaremeter.App;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.feature.font.FontModule;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.feature.loading.LoadingModule;
import mobi.ixtevan.squaremeter.feature.push.PushRegistrar;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.location.Callback;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;
import mobi.lantemex.PictureFileFactory;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;
import mobi.ixtevan.squaremeter.model.Category;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.Highlight;
import mobi.ixtevan.squaremeter.ui.RecycleImageView;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.SquareMeterHeader;
import mobi.lantemex.MediaPicker;

/**
 * Base activity that fixes the setup order for subclasses. It holds the session and device
 * broadcast receivers only while resumed.
 *
 * Base for the app's screens: handles transitions, local receivers, the Google client,
 * session-driven logout and view teardown.
 */
public class BaseActivity extends AppCompatActivity
        implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        OnMapReadyCallback,
        Callback
{
    /**
     * Always this activity; logoutUser uses it for its Toast.
     */
    public Context context = this;

    /**
     * Each receiver is bound to this activity at construction. onResume registers them with
     * LocalBroadcastManager under fixed action names and onPause unregisters them, so broadcasts
     * sent while this screen is paused never reach it.
     */
    protected BroadcastReceiver
            logoutReceiver = new LogoutReceiver(this),
            blockDeviceReceiver = new BlockDeviceReceiver(this),
            blockedReceiver = new BlockedReceiver(this),
            invalidDeviceReceiver = new InvalidDeviceReceiver(this),
            maintenanceReceiver = new MaintenanceReceiver(this),
            badRequestReceiver = new BadRequestReceiver(this);
    /**
     * Bound to the looper of the thread that constructs the activity; onDestroy drops every
     * pending callback and message on it.
     */
    public Handler handler = new Handler();
    /**
     * Holds four animation ids in the order openEnter, openExit, backEnter, backExit; indices 0
     * and 1 are used on create, 2 and 3 on back.
     */
    ArrayList<Integer> transitionAnimations = new ArrayList<>();
    boolean hasTransition = false;
    /**
     * True from the end of onResume until onPause, the same span in which the six session
     * receivers are registered.
     */
    protected boolean resumed = false;
    /**
     * Set first thing in onDestroy, so code running during or after teardown can check it.
     */
    public boolean destroyed = false;
    protected SquareMeterHeader header;
    /**
     * Paging defaults for list screens: pages start at 1, and pageSize starts at 20 unless
     * setPageSize changes it.
     */
    protected int pageNumber = 1;
    protected int pageSize = 20;
    /**
     * Receivers added through registerReceiver(String), keyed by action; null until the first one
     * is added and set back to null by unregisterReceivers.
     */
    public HashMap<String, LocalReceiver> receivers;
    public boolean pendingRefresh = false;
    private GoogleSignInOptions signInOptions;
    /**
     * Built at most once by initApiClient and disconnected in onDestroy.
     */
    private GoogleApiClient apiClient;

    /**
     * The logout, blockDevice, blocked and invalidDevice handlers all end in logoutUser by
     * default; a subclass can override any of them to react differently.
     */
    public void onLogout(Intent intent)
    {
        logoutUser();
    }

    protected void onBlockDevice(Intent intent)
    {
        logoutUser();
    }

    protected void onBlocked(Intent intent)
    {
        logoutUser();
    }

    protected void onInvalidDevice(Intent intent)
    {
        logoutUser();
    }

    /**
     * Maintenance and bad-request broadcasts are received but ignored unless a subclass overrides
     * these hooks.
     */
    protected void onMaintenanceMode(Intent intent)
    {

    }

    protected void onBadRequest(Intent intent) {

    }

    /**
     * The base returns 0; subclasses override this to give the layout that onCreate passes to
     * setContentView.
     */
    public int getLayoutId(Bundle savedInstanceState)
    {
        return 0;
    }

    /**
     * Runs on every onCreate but builds the client only while apiClient is null. The sign-in
     * options ask for an ID token for ApiRequests.googleClientId, plus the profile and the email.
     * enableAutoManage with client id 1 ties connecting and disconnecting to the activity
     * lifecycle and sends failures to onConnectionFailed here.
     */
    public void initApiClient(Bundle savedInstanceState)
    {
        if (apiClient == null)
        {
            signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(ApiRequests.googleClientId)
                    .requestProfile()
                    .requestEmail()
                    .build();

            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                    .enableAutoManage(this, 1, this)
                    .addConnectionCallbacks(this)
                    .build();
        }
    }

    /**
     * First setup step, run before setContentView. It applies the opening transition, keeps the
     * soft keyboard hidden, attaches the font feature to the application and, on Android O or
     * later, excludes the whole window from autofill.
     */
    public void onCreate2(Bundle savedInstanceState) {
        // hasTransition is true only if setTransitionAnimations ran before onCreate; the opening
        // pair is then read from indices 0 and 1.
        if (hasTransition)
            overridePendingTransition(transitionAnimations.get(0), transitionAnimations.get(1));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((FontModule) FeatureRegistry.get(R.id.feature_fonts)).onAttach(getApplication());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setNoAutofill();
    }

    /**
     * Last step of onCreate, after the layout, the feature hooks and the Google client exist;
     * subclasses put their screen setup here.
     */
    public void onReady(Bundle savedInstanceState) {

    }

    /**
     * On API 17 and later, the base context becomes the language module's wrapped context, wrapped
     * once more in a plain ContextWrapper; older versions keep newBase as is.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = newBase;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LanguageModule languageModule = (LanguageModule) FeatureRegistry.getFeature(R.id.feature_multilanguage);
            context = languageModule.wrapContext(newBase);
            context = new ContextWrapper(context);
        }
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate2(savedInstanceState);
        setContentView(getLayoutId(savedInstanceState));
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Feature hooks see the activity after its content view is set but before the Google
        // client and onReady.
        FeatureRegistry.LifecycleHooks.onActivityCreated(this, savedInstanceState);
        initApiClient(savedInstanceState);

        onReady(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FeatureRegistry.LifecycleHooks.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        // Feature hooks hear of stop and pause before the framework's own handling, the reverse of
        // start and resume, where super runs first.
        FeatureRegistry.LifecycleHooks.onActivityStopped(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Set before anything else, so any check of destroyed during teardown already sees true.
        destroyed = true;
        // Failures while recycling views are swallowed, so the rest of onDestroy still runs.
        try
        {
            recycleViews(getWindow().findViewById(android.R.id.content));
        } catch (Exception ex)
        {
            // do nothing.
        }
        FeatureRegistry.LifecycleHooks.onActivityDestroyed(this);
        super.onDestroy();
        // Pending posts are removed after super.onDestroy, so anything posted by feature hooks or
        // subclasses during teardown is dropped as well.
        handler.removeCallbacksAndMessages(null);
        transitionAnimations = null;
        // Only receivers added through registerReceiver(String) are removed here; the six session
        // receivers were already unregistered in onPause.
        unregisterReceivers();
        if (apiClient != null)
        {
            apiClient.disconnect();
        }
    }

    @Override
    protected void onPause() {
        FeatureRegistry.LifecycleHooks.onActivityPaused(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(blockDeviceReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(blockedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(invalidDeviceReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(maintenanceReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(badRequestReceiver);
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FeatureRegistry.LifecycleHooks.onActivityResumed(this);
        // Each action goes to the handler named after it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                logoutReceiver,
                new IntentFilter("logout")
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
                blockDeviceReceiver,
                new IntentFilter("blockDevice")
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
                blockedReceiver,
                new IntentFilter("blocked")
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
                invalidDeviceReceiver,
                new IntentFilter("invalidDevice")
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
                maintenanceReceiver,
                new IntentFilter("maintenanceMode")
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
                badRequestReceiver,
                new IntentFilter("badRequest")
        );
        resumed = true;
        AppUtils.logResume(this,AppUtils.getTimestamp());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Feature modules get the permission result after super has run its own handling.
        FeatureRegistry.LifecycleHooks.onRequestPermissionsResult(
                this, requestCode, permissions, grantResults
        );
    }

    /**
     * Both loader methods look up the same overlay-loader feature on each call and pass this
     * activity to it.
     */
    public void showOverlayLoader() {
        LoadingModule overlayLoaderFeature = (LoadingModule) FeatureRegistry.getFeature(R.id.feature_overlay_loader);
        overlayLoaderFeature.showLoading(this);
    }

    public void hideOverlayLoader() {
        LoadingModule overlayLoaderFeature = (LoadingModule) FeatureRegistry.getFeature(R.id.feature_overlay_loader);
        overlayLoaderFeature.hideLoading(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FeatureRegistry.LifecycleHooks.onActivityResult(this, requestCode, resultCode, data);
    }

    @TargetApi (Build.VERSION_CODES.O)
    private void setNoAutofill()
    {
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    /**
     * Builds a picker bound to this activity and its saved state, whose files come from a
     * PictureFileFactory created with "jpeg".
     */
    public MediaPicker createMediaPicker(Bundle savedInstanceState)
    {
        PictureFileFactory fileCreator = new PictureFileFactory("jpeg");

        MediaPicker.MediaPickerBuilder builder = new MediaPicker.MediaPickerBuilder(this, savedInstanceState);
        builder.setFileCreator(fileCreator);

        return builder.build();
    }

    /**
     * Answers a storage permission request made before taking or picking a photo: a grant opens
     * the camera or the gallery that was asked for, a denial or an empty result does nothing.
     */
    protected void openPickerOnGrant(MediaPicker picker, int requestCode, int[] grantResults, int captureRequestCode, int galleryRequestCode)
    {
        // Only the first grant result is checked, so a request covering several permissions opens
        // the picker when just the first one was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // A request code that matches neither argument falls through, and nothing opens.
            if (requestCode == captureRequestCode)
            {
                picker.takePicture();
            } else if (requestCode == galleryRequestCode)
            {
                picker.pickPicture();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The back pair, indices 2 and 3, is applied after super.onBackPressed has handled the
        // press.
        super.onBackPressed();
        if (hasTransition)
            overridePendingTransition(transitionAnimations.get(2), transitionAnimations.get(3));

    }

    /**
     * The current layout must contain a view with id header for this to work.
     */
    protected void hideHeader()
    {
        findViewById(R.id.header).setVisibility(View.GONE);
    }

    protected void initHeader()
    {
        header = findViewById(R.id.header);
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Call this before onCreate for the opening pair to take effect. Values are appended, so a
     * second call leaves the first four ids at indices 0 to 3, and those keep being used.
     */
    public void setTransitionAnimations(int openEnter, int openExit, int backEnter, int backExit)
    {
        transitionAnimations.add(openEnter);
        transitionAnimations.add(openExit);
        transitionAnimations.add(backEnter);
        transitionAnimations.add(backExit);
        hasTransition = true;
    }

    /**
     * The Google client callbacks and onMapReady are empty defaults for subclasses to fill in.
     */
    @Override
    public void onConnected(Bundle connectionHint)
    {

    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {

    }

    private void logoutUser()
    {
        Toast.makeText(context, "Please login again to be able to continue", Toast.LENGTH_SHORT).show();
        // The login type and every piece of Session data written back later are read before
        // Session logout runs; the login type picks the provider to sign out of.
        int loginType = Session.getLoginType();
        ArrayList<Category> categories = Session.getCategories();
        ArrayList<Currency> currencies = Session.getCurrencies();
        Currency currencyUsd = Session.getCurrencyUsd();
        int splashpos = Session.getSplashPos();
        ArrayList<Highlight> amenities = Session.getAmenities();
        FilterObject filterObject = Session.getFilterObject();

        // 1 = Facebook login, 2 = Google login
        if (loginType == 1)
        {
            // A Facebook sign-out failure is only logged, so the Session is still cleared and the
            // screen still restarts.
            try
            {
                com.facebook.login.LoginManager.getInstance().logOut();
            } catch (Exception e)
            {
                AppUtils.log("error log out");
            }
        }
        else if (loginType == 2)
        {
            // Google sign-out is asynchronous: its result goes to SignOutCallback while the code
            // below carries on without waiting.
            signOutGoogle();
        }

        // keep the non-user data across the logout
        Session.getInstance().logout();
        PushRegistrar.register(this);
        Session.saveCurrencies(currencies);
        Session.saveCurrencyUsd(currencyUsd);
        Session.setSplashPos(splashpos);
        Session.saveAmenities(amenities);
        Session.saveCategories(categories);
        Session.saveFilterObject(filterObject);

        // The screen is relaunched with its own intent once the Session is cleared and the kept
        // data restored.
        restartActivity();
    }

    private void signOutGoogle()
    {
        // Skipped without notice when apiClient is null.
        if (apiClient != null)
        {
            Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(new SignOutCallback(this));
        }
    }

    /**
     * Reuses the intent that started this activity, so its extras carry over. The zero transitions
     * and the NO_ANIMATION flag make the swap without animation, and finish removes the old
     * instance after the new one starts.
     */
    private void restartActivity()
    {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(intent);
        finish();
    }

    @Override
    public void loadNextPage() {

    }

    /**
     * Delivers only inside the app through LocalBroadcastManager, not system-wide like
     * Context.sendBroadcast. BaseFragment receivers read the update_if_hidden extra to decide
     * whether a hidden fragment still reacts; BaseActivity's own LocalReceiver ignores it.
     */
    public void sendBroadcast(Intent intent, boolean updateIfHidden)
    {
        intent.putExtra("update_if_hidden", updateIfHidden);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Same as sendBroadcast(Intent, boolean), but builds a bare intent for action, so it carries
     * no other extras.
     */
    public void broadcastAction(String action, boolean updateIfHidden)
    {
        Intent intent = new Intent(action);
        intent.putExtra("update_if_hidden", updateIfHidden);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // track screen
    protected void trackScreen(String screen)
    {
        // The screen name stays set on this tracker, so later hits sent through it also carry this
        // screen.
        com.google.android.gms.analytics.Tracker tracker = ((App) getApplication()).getTracker();

        tracker.setScreenName(screen);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Tracking for events
     */
    public void trackEvent(String action)
    {
        // Get tracker.
        com.google.android.gms.analytics.Tracker t = ((App) getApplication()).getTracker();
        // Only the action is set on the event; no category or label is given.
        t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setAction(action).build());
    }

    // releases backgrounds, bitmaps and adapters of the view tree
    private void recycleViews(View view)
    {
        // There is no null check here; a null root throws, and onDestroy's catch swallows it. The
        // drawable's callback is cleared before the background is removed, so the drawable no
        // longer points back at this view.
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
            view.setBackgroundResource(0);
        }

        // Image views are checked before the ViewGroup case: their bitmap is set to null, and an
        // FFImageView also loses its loading listener.
        if ((view instanceof RecycleImageView))
        {
            ((RecycleImageView) view).setImageBitmap(null);
        }
        else if ((view instanceof FFImageView))
        {
            FFImageView iv = (FFImageView) view;
            iv.setImageBitmap(null);
            iv.setLoadingListener(null);
        }
        else if ((view instanceof ViewGroup))
        {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            // Children are cleaned depth first, before the group itself is emptied or loses its
            // adapter.
            for (int i = 0; i < childCount; i++)
            {
                recycleViews(vg.getChildAt(i));
            }
            // AdapterView does not support removeAllViews, so adapter-backed groups, and ViewPager
            // in the same way, lose their adapter instead of being emptied.
            if (view instanceof AdapterView || view instanceof ViewPager)
            {
                if (view instanceof AdapterView)
                    ((AdapterView) view).setAdapter(null);
                else
                    ((ViewPager) view).setAdapter(null);
            }
            else
            {
                vg.removeAllViews();
            }
        }
    }

    /**
     * Registers a new LocalReceiver for action and records it in receivers, creating the map on
     * first use. It stays registered through pauses until unregisterReceivers runs, as onDestroy
     * does.
     */
    protected void registerReceiver(String action)
    {
        LocalReceiver receiver = new LocalReceiver();
        if (receivers == null)
        {
            receivers = new HashMap<>();
        }
        receivers.put(action, receiver);

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(action));
    }

    protected void unregisterReceivers()
    {
        // If an unregister call throws, the exception is logged and receivers is not set back to
        // null.
        try
        {
            if (receivers != null && receivers.size() > 0)
            {
                for (LocalReceiver receiver : receivers.values())
                {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
                }
            }
            receivers = null;
        } catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Sends every matching broadcast to onLocalReceive whatever its update_if_hidden extra says,
     * and logs anything thrown instead of letting it propagate.
     */
    public class LocalReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                onLocalReceive(context, intent);
            } catch (Exception ex)
            {
                ErrorLogger.log(ex);
            }
        }
    }

    /**
     * Subclasses override this to handle the actions they passed to registerReceiver(String).
     */
    protected void onLocalReceive(Context context, Intent intent)
    {
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }
}
