/*
 * Builds the request that registers this device with the push server. register stores the
 * application context first, because the ApiRequest constructor reads that context to add the
 * default params. It then reads the server address, token and flags from the push feature's
 * preferences and adds them as GET params. The URL is checked once here: when it is malformed,
 * register returns null. Otherwise it returns an unsent request whose JSON reply goes to a new
 * RegisterResponseHandler.
 */
package mobi.ixtevan.squaremeter.feature.push.registration;

import android.content.Context;
import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;

import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.location.DeviceStore;
import mobi.ixtevan.squaremeter.location.SessionStore;
import mobi.ixtevan.squaremeter.network.ApiRequest;

public class PushRegistrar extends ApiRequest {
	protected static String defaultPushUrl="https://push.example/push/";

	public static ApiRequest register(Context context) {
		ApiRequest request = null;
		init(context);
		URL url=null;
		// The stored "pushurl" overrides defaultPushUrl. It must end with a slash, because the file name
		// is appended directly.
		String baseUrl=Analytics.getPreferences(mobi.ixtevan.squaremeter.feature.push.PushRegistrar.class).getString("pushurl", defaultPushUrl);
		String urlString=baseUrl+ "registerpush.php";
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if(url!=null) {
			request = createGetRequest(urlString, new RegisterResponseHandler(), false);
			request.addParam("token", Analytics.getPreferences(mobi.ixtevan.squaremeter.feature.push.PushRegistrar.class).getString("token", null));
			request.addParam("osversion", Build.VERSION.RELEASE);
			request.addParam("format", "json");

			// A missing "active" key counts as active, so activated is 0 only when the flag was
			// stored as false.
			int activated = 1;
			if (!Analytics.getPreferences(mobi.ixtevan.squaremeter.feature.push.PushRegistrar.class).getBoolean("active", true)) {
				activated = 0;
			}

			request.addParam("activated", activated);
			request.addParam("application", Analytics.getPreferences(mobi.ixtevan.squaremeter.feature.push.PushRegistrar.class).getString("pushapp", "framework"));
			// Each optional id is added only when it is set, so an absent id sends no param at all
			// rather than a null value.
			String deviceid = Analytics.getPreferences(mobi.ixtevan.squaremeter.feature.push.PushRegistrar.class).getString("deviceid", null);
			if (deviceid != null) {
				request.addParam("deviceid", deviceid);
			}
			if (SessionStore.getUserId() != null) {
				request.addParam("userid", SessionStore.getUserId());
			}
			if (DeviceStore.getFrameworkDeviceId() != null) {
				request.addParam("fm_deviceid", DeviceStore.getFrameworkDeviceId());
			}
		}
		return request;
	}

	protected PushRegistrar() {
		super(null, null, 0, false);
	}



}
