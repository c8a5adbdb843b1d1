/*
 * Reads the push server's JSON reply to registration and keeps the outcome, which callers read
 * through isSuccess and getDeviceId. It takes no part in caching.
 */
package mobi.ixtevan.squaremeter.feature.push.registration;

import mobi.ixtevan.squaremeter.network.Request;
import mobi.ixtevan.squaremeter.network.Response;
import mobi.ixtevan.squaremeter.network.ResponseHandler;
import mobi.ixtevan.squaremeter.json.JsonObject;

import org.json.JSONException;

/**	@brief handle register response
*/
public class RegisterResponseHandler implements ResponseHandler<String> {

	String deviceId="";
	boolean success=false;

	@Override
	public void onResponse(Request<String> request, Response<String> response) throws JSONException {
		String body=response.body;
		JsonObject object=null;

		object=new JsonObject(body);
		// optString yields "" for a missing key, so a reply with no status counts as failure and
		// one with no deviceid leaves deviceId "". A body that is not JSON throws, and execute
		// then returns null.
		success=object.optString("status").equals("success");
		deviceId=object.optString("deviceid");
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public String getCacheBody() {
		return null;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getDeviceId() {
		return deviceId;
	}

	// Do nothing
	@Override
	public void onRawBody(String body) {
	}
}
