/*
 * Stores the device id from a successful push registration answer in PushRegistrar's preferences
 * under "deviceid". Every other callback does nothing, and setCacheEnabled ignores its flag and
 * returns this same instance.
 */
package mobi.ixtevan.squaremeter.feature.push;

import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.feature.push.registration.RegisterResponseHandler;
import mobi.ixtevan.squaremeter.network.CallbackRequest;
import mobi.ixtevan.squaremeter.network.RequestCallback;
import mobi.ixtevan.squaremeter.network.ResponseHandler;

/**
 * Keeps the device id the push server answers a registration with.
 */
class DeviceIdCallback implements RequestCallback<String> {

	@Override
	public void onSuccessUpdate(CallbackRequest<String> request, ResponseHandler<String> response, boolean cacheMiss) {
		// The cast assumes the request was built with a RegisterResponseHandler; any other handler
		// type throws ClassCastException here.
		RegisterResponseHandler handler = (RegisterResponseHandler) response;
		// A failed answer writes nothing, so any device id saved earlier stays.
		if (handler.isSuccess()) {
			Analytics.getPreferences(PushRegistrar.class).edit().putString("deviceid", handler.getDeviceId()).apply();
		}
	}

	@Override
	public void onFailure(CallbackRequest<String> request) {
	}

	@Override
	public void onCachedResponse(CallbackRequest<String> request, ResponseHandler<String> response) {
	}

	@Override
	public RequestCallback<String> setCacheEnabled(boolean enabled) {
		return this;
	}

	@Override
	public void onError(CallbackRequest<String> request) {
	}

	@Override
	public void onBeforeExecute(CallbackRequest<String> request) {
	}
}
