package mobi.ixtevan.squaremeter.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.b.d;
import android.support.v7.app.l;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.feature.loading.LoadingModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;

/**
 * Base activity that fixes the setup order for subclasses. It holds the session and device
 * broadcast receivers only while resumed.
 */
public abstract class BaseActivity extends l {
    public Context context = this;

    protected BroadcastReceiver
            logoutReceiver = new LogoutReceiver(this),
            blockDeviceReceiver = new BlockDeviceReceiver(this),
            blockedReceiver = new BlockedReceiver(this),
            invalidDeviceReceiver = new InvalidDeviceReceiver(this),
            maintenanceReceiver = new MaintenanceReceiver(this),
            badRequestReceiver = new BadRequestReceiver(this);

    protected abstract void onAccountChanged(Intent intent);

    protected abstract void onLogoutRequest(Intent intent);

    protected abstract void onTokenExpired(Intent intent);

    protected abstract void onSessionExpired(Intent intent);

    protected abstract void onIntentReceived(Intent intent);

    protected void onBadRequest(Intent intent) {

    }

    public abstract int getLayoutId(Bundle savedInstanceState);

    public abstract void initApiClient(Bundle savedInstanceState);

    public void onCreate2(Bundle savedInstanceState) {

    }

    public void onReady(Bundle savedInstanceState) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Below API 17 the base context is used unchanged. From API 17 on it goes through the
        // language module and then a plain ContextWrapper.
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
        // onCreate2 runs before setContentView, so subclasses can prepare state before getLayoutId
        // is called.
        onCreate2(savedInstanceState);
        setContentView(getLayoutId(savedInstanceState));
        if (h() != null) {
            h().b();
        }

        // Feature hooks run after the layout is set and before initApiClient. onReady always comes
        // last.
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
        // Teardown hooks run before super, while start and resume hooks run after it.
        FeatureRegistry.LifecycleHooks.onActivityStopped(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        FeatureRegistry.LifecycleHooks.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        FeatureRegistry.LifecycleHooks.onActivityPaused(this);
        // These are the same six receiver instances passed in onResume, so every pause releases
        // exactly what the matching resume took.
        d.a(this).a(logoutReceiver);
        d.a(this).a(blockDeviceReceiver);
        d.a(this).a(blockedReceiver);
        d.a(this).a(invalidDeviceReceiver);
        d.a(this).a(maintenanceReceiver);
        d.a(this).a(badRequestReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FeatureRegistry.LifecycleHooks.onActivityResumed(this);
        // Action to handler mapping: "logout" goes to onAccountChanged, "blockDevice" to
        // onLogoutRequest, "blocked" to onTokenExpired, "invalidDevice" to onSessionExpired,
        // "maintenanceMode" to onIntentReceived, and "badRequest" to onBadRequest.
        d.a(this).a(
                logoutReceiver,
                new IntentFilter("logout")
        );
        d.a(this).a(
                blockDeviceReceiver,
                new IntentFilter("blockDevice")
        );
        d.a(this).a(
                blockedReceiver,
                new IntentFilter("blocked")
        );
        d.a(this).a(
                invalidDeviceReceiver,
                new IntentFilter("invalidDevice")
        );
        d.a(this).a(
                maintenanceReceiver,
                new IntentFilter("maintenanceMode")
        );
        d.a(this).a(
                badRequestReceiver,
                new IntentFilter("badRequest")
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        FeatureRegistry.LifecycleHooks.onRequestPermissionsResult(
                this, requestCode, permissions, grantResults
        );
    }

    /**
     * The loader feature is looked up again on every call.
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
}
