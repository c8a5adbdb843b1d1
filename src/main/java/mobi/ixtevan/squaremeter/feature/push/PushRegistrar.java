package mobi.ixtevan.squaremeter.feature.push;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.location.ListenerRegistry;
import mobi.ixtevan.squaremeter.location.Module;
import mobi.ixtevan.squaremeter.location.ModuleRegistry;
import mobi.ixtevan.squaremeter.network.ApiRequest;

/**
 * Push module, registered with the Bundle its Builder makes. register sends the device's push token
 * to the push server at the "pushurl" preference and keeps the device id the server answers with.
 * Its preferences, getPreferences(PushRegistrar.class), hold "token", "deviceid", "active",
 * "pushurl" and "pushapp".
 */
public class PushRegistrar implements Module {

	static Application application;
	static Bundle arguments;

	public static class Builder {
		private final Bundle arguments = new Bundle();

		public Builder(String pushId, String appName, Class<?> activity) {
			arguments.putString("push_id", pushId);
			arguments.putString("app_name", appName);
			arguments.putString("activity", activity.getName());
		}

		public Builder setLargeIcon(int resId) {
			arguments.putInt("large_icon", resId);
			return this;
		}

		public Builder setSmallIcon(int resId) {
			arguments.putInt("small_icon", resId);
			return this;
		}

		public Builder setHandlerClass(Class<?> handlerClass) {
			arguments.putString("handler", handlerClass.getName());
			return this;
		}

		public Builder setAppTitle(String title) {
			arguments.putString("app_title", title);
			return this;
		}

		public Builder setSecondaryFlag(boolean flag) {
			arguments.putBoolean("secondary", flag);
			return this;
		}

		public Builder setPrimaryFlag(boolean flag) {
			arguments.putBoolean("primary", flag);
			return this;
		}

		public Bundle build() {
			return arguments;
		}
	}

	@Override
	public void onModuleInit(Bundle arguments, Application application, ModuleRegistry registry) {
		PushRegistrar.arguments = arguments;
		PushRegistrar.application = application;
	}

	@Override
	public void onActivityCreated(ListenerRegistry registry, Activity activity, Bundle savedInstanceState) {
	}

	/**
	 * Without a token yet, asks the push service for one; its answer reaches the handler class,
	 * which saves it and calls this again. With a token, sends the registration.
	 */
	public static void register(Context context) {
		SharedPreferences preferences = Analytics.getPreferences(PushRegistrar.class);
		if (preferences.getString("token", null) == null) {
			Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
			intent.setPackage("com.google.android.gms");
			intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			intent.putExtra("sender", arguments.getString("push_id"));
			context.startService(intent);
			return;
		}
		// The push server is the app's backend unless "pushurl" was set.
		if (!preferences.contains("pushurl")) {
			preferences.edit().putString("pushurl", context.getString(R.string.server_url)).apply();
		}
		preferences.edit().putString("pushapp", arguments.getString("app_name")).apply();
		ApiRequest request = mobi.ixtevan.squaremeter.feature.push.registration.PushRegistrar.register(context);
		if (request != null) {
			request.setCallback(new DeviceIdCallback());
			request.start();
		}
	}

	/**
	 * Keeps the choice and tells the push server.
	 */
	public static void setEnabled(boolean enabled) {
		Analytics.getPreferences(PushRegistrar.class).edit().putBoolean("active", enabled).apply();
		register(application);
	}

	public static boolean isPushEnabled() {
		return Analytics.getPreferences(PushRegistrar.class).getBoolean("active", true);
	}
}
