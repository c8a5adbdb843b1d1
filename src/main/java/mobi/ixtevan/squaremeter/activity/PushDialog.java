/*
 * Reads a message and a property id from the launching intent. Once onReady runs, it fetches that
 * property through ApiRequests.getItem, and PushDialogResponseHandler receives the result. A blank
 * layout is shown while the request runs.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;

public class PushDialog extends BaseActivity {

	String message = "";
	int propId;
	boolean loaded = false;

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		message = bundle.getString("message");
		// Bundle.getInt returns 0 when "propID" is absent, so the request would then ask for id 0.
		propId = bundle.getInt("propID");
	}

	@Override
	public void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
		loadProperty();
	}

	public void loadProperty() {
		ApiRequest apiRequest = ApiRequests.getItem(context, propId);
		apiRequest.setCallback(new PushDialogResponseHandler(this, this));
		apiRequest.start();
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_blanklayout;
	}

}
