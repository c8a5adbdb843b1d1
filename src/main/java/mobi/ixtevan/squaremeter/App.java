/*
 * Registers the app's feature modules and tracks whether the process is in the foreground, in the
 * background or terminated. registerFeatures sets the static instance and the debug flag, points
 * ApiRequest at the server URL resource, and then registers each feature under its own feature id:
 * analytics, image loading, language, push, two loading overlays and fonts. initialize subscribes
 * this object to the process lifecycle and opens the session store, and from then on the three
 * lifecycle callbacks keep inBackground and terminated in step. getTracker builds an analytics
 * tracker on first use.
 */
package mobi.ixtevan.squaremeter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.feature.analytics.AnalyticsModule;
import mobi.ixtevan.squaremeter.feature.font.FontModule;
import mobi.ixtevan.squaremeter.feature.imageloader.ImageLoaderModule;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.feature.loading.LoadingModule;
import mobi.ixtevan.squaremeter.feature.push.PushRegistrar;
import mobi.ixtevan.squaremeter.location.AppConfig;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.push.PushHandler;

public class App extends AppConfig implements LifecycleObserver {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext because it reads from the attached
        // base context, and it must finish before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void registerFeatures(FeatureRegistry registry) {
        debug = false;
        // instance is assigned here and not in a constructor, so getInstance returns null until
        // registerFeatures has run.
        instance = this;
        ApiRequest.setBaseUrl(getResources().getString(R.string.server_url));
        ApiRequest.setDebugBaseUrl(getResources().getString(R.string.server_url));
        // Each register call pairs a feature id resource with a module class and the argument
        // object that module is built from.
        registry.register(R.id.feature_googleanalytics, AnalyticsModule.class,
                AnalyticsModule.noArguments());
        registry.register(R.id.feature_imageloading, ImageLoaderModule.class,
                ImageLoaderModule.buildArguments(R.drawable.placeholder_big, R.drawable.placeholder_big));
        // langs and rtl_langs are parallel arrays: index 0 pairs "en" with left-to-right and index
        // 1 pairs "ar" with right-to-left, so both must keep the same length and order.
        String[] langs = {"en", "ar"};
        boolean[] rtl_langs = {false, true};
        registry.register(R.id.feature_multilanguage, LanguageModule.class,
                LanguageModule.buildArguments(langs, rtl_langs, "en", "en"));
        registry.register(R.id.feature_push, PushRegistrar.class,
                new PushRegistrar.Builder(getString(
                        R.string.push_id),
                        getResources().getString(R.string.push_appname),
                        MainActivity.class)
                        .setLargeIcon(R.mipmap.ic_launcher)
                        .setSmallIcon(R.drawable.ic_silouhette)
                        .setHandlerClass(PushHandler.class)
                        .setAppTitle(getString(R.string.app_name))
                        .setSecondaryFlag(true)
                        .setPrimaryFlag(false)
                        .build());
        // Ten frame drawables are cycled in the view with id animationView at an interval of 50
        // per frame, so one full pass takes 500 in that same unit.
        registry.register(R.id.feature_overlay_loader, LoadingModule.class,
                new LoadingModule.LoadingOptionsBuilder(R.layout.layout_loader)
                        .setLayout(R.layout.layout_animation_loader)
                        .setAnimEnabled(true)
                        .setImages(new int[]{
                                R.drawable.sq_0,
                                R.drawable.sq_1,
                                R.drawable.sq_2,
                                R.drawable.sq_3,
                                R.drawable.sq_4,
                                R.drawable.sq_5,
                                R.drawable.sq_6,
                                R.drawable.sq_7,
                                R.drawable.sq_8,
                                R.drawable.sq_9})
                        .setInterval(50L)
                        .setAnimViewId(R.id.animationView)
                        .build());
        // A second LoadingModule, registered under a different feature id, serves the retry
        // overlay and is given only a layout.
        registry.register(R.id.feature_overlay_retry, LoadingModule.class,
                LoadingModule.buildArguments(R.layout.layout_retry));
        // Four font roles map to asset paths, and "default" and "medium" share the same file.
        HashMap<String, String> fonts = new HashMap<>();
        fonts.put("default", "fonts/HelveticaNeueLTStd-Md.otf");
        fonts.put("medium", "fonts/HelveticaNeueLTStd-Md.otf");
        fonts.put("bold", "fonts/HelveticaNeueLTStd-Bd.otf");
        fonts.put("regular", "fonts/HelveticaNeueLTStd-Lt.otf");
        registry.register(R.id.feature_fonts, FontModule.class,
                FontModule.createBundle(fonts));

    }

    @Override
    public void initialize() {
        // Registering with ProcessLifecycleOwner makes the three annotated methods below receive
        // process-wide events, not the events of a single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Analytics.init(this);
        // Session.getSession is called early so the singleton is restored from the store, or
        // created, before any screen asks for it.
        Session.getSession(this);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * synchronized stops two threads from each creating a tracker: the first call creates it and
     * every later call returns the same object.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            final GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // setDryRun(false) makes hits go out to the analytics service instead of being
            // discarded.
            analytics.setDryRun(false);
            tracker = analytics.newTracker("UA-XXXXXXXX-X");
        }
        return tracker;
    }

    /**
     * Each of the three callbacks sets both flags together, so only one state holds at a time:
     * foreground (both false), background, or terminated.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appInForeground() {
        terminated = false;
        inBackground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void appTerminated() {
        terminated = true;
        inBackground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appInBackground() {
        terminated = false;
        inBackground = true;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isTerminated() {
        return terminated;
    }

    public static App getInstance() {
        return instance;
    }

    private Tracker tracker;
    /**
     * These flags are package-private and not synchronized; within this class only the lifecycle
     * callbacks write them, and they are read through isInBackground and isTerminated.
     */
    boolean inBackground = false;
    boolean terminated = false;

    static App instance;
}
