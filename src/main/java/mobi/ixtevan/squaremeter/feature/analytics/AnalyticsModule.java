/*
 * Sets up the Google Analytics singleton and trackers when the module starts, and reports app and
 * activity lifecycle events. onModuleInit first runs configureAnalytics, which picks debug or
 * release settings and builds the fixed tracker. It then may build defaultTracker from initBundle,
 * and finally registers itself as both a ContextHook and an ActivityListener. Afterwards
 * onApplicationCreated sends one app-view hit through tracker. onActivityStarted and
 * onActivityStopped report each activity's start and stop to the library.
 */
package mobi.ixtevan.squaremeter.feature.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import mobi.ixtevan.squaremeter.location.ActivityListener;
import mobi.ixtevan.squaremeter.location.AppConfig;
import mobi.ixtevan.squaremeter.location.ContextHook;
import mobi.ixtevan.squaremeter.location.ListenerRegistry;
import mobi.ixtevan.squaremeter.location.Module;
import mobi.ixtevan.squaremeter.location.ModuleRegistry;

public class AnalyticsModule implements ActivityListener, ContextHook, Module {
  private Tracker tracker;
  private Tracker defaultTracker;
  /**
   * Returns null, so a module started with it skips the whole initBundle branch and ends up with
   * no defaultTracker.
   */
  public static Bundle noArguments() {
    return null;
  }
  @Override
  public void onModuleInit(Bundle initBundle, Application application, ModuleRegistry registry) {
    // Runs before the initBundle check, so tracker is set even when initBundle is null.
    configureAnalytics(application);

    if (initBundle != null) {
      // A nonzero "xml" resource id takes precedence, and the "id", "at" and "ex" keys are then
      // ignored; 0 is the default read when the key is absent.
      int xmlId = initBundle.getInt("xml", 0);
      if (xmlId != 0) {
        defaultTracker = GoogleAnalytics.getInstance(application).newTracker(xmlId);
      } else {
        String id;
        if (initBundle.containsKey("id")) {
          id = initBundle.getString("id");
        } else {
          id = null;
        }
        // With no "id" key, defaultTracker stays null.
        if (id != null) {
          defaultTracker = GoogleAnalytics.getInstance(application).newTracker(id);
          // "at" and "ex" default to true when absent and are applied only to trackers built from
          // a string id.
          defaultTracker.enableAutoActivityTracking(initBundle.getBoolean("at", true));
          defaultTracker.enableExceptionReporting(initBundle.getBoolean("ex", true));
        }
      }
    }

    // The class implements both interfaces, so each cast picks which register overload receives
    // this.
    registry.register((ContextHook) this);
    registry.register((ActivityListener) this);
  }

  @Override
  public void onActivityCreated(ListenerRegistry registry, Activity activity, Bundle savedInstanceState) {

  }

  /**
   * Values differ only by AppConfig.debug. tracker is assigned only here, so onModuleInit must run
   * before onApplicationCreated.
   */
  private void configureAnalytics(Context context) {
    GoogleAnalytics instance = GoogleAnalytics.getInstance(context);
    if (AppConfig.debug) {
      // Debug builds dispatch every second but use dry run and app opt-out, so hits are built and
      // logged without reaching the service.
      instance.setLocalDispatchPeriod(1);
      instance.setDryRun(true);
      instance.setAppOptOut(true);
      instance.getLogger().setLogLevel(0);
    } else {
      instance.setLocalDispatchPeriod(10);
      instance.setDryRun(false);
      instance.setAppOptOut(false);
      instance.getLogger().setLogLevel(3);
    }

    tracker = instance.newTracker("UA-XXXXXXXX-X");

    if (AppConfig.debug) {
      tracker.enableAutoActivityTracking(true);
      tracker.enableExceptionReporting(true);
    } else {
      // Release builds turn off automatic activity tracking, while exception reporting stays on in
      // both modes.
      tracker.enableAutoActivityTracking(false);
      tracker.enableExceptionReporting(true);
    }
  }

  @Override
  public void onApplicationCreated(Application application) {
    tracker.send(new HitBuilders.AppViewBuilder().build());
  }

  @Override
  public void onConfigurationChanged(Application application, Configuration newConfig) {

  }

  @Override
  public void onApplicationDestroy(Application application) {

  }

  @Override
  public void onTrimMemory(Application application, int level) {

  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {
    GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

  }

}
