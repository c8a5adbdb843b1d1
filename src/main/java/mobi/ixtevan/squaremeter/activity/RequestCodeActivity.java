/*
 * Hides the soft keyboard and wires the header, e-mail field and request button in initApiClient.
 * When the app language is "ar", the field is right-aligned. Tapping the button runs requestCode.
 * It rejects blank input with a message. Otherwise it starts a password-code request, and
 * ForgotPasswordCallback2 handles the result with the typed address.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFTextView;

/**
 * Forgot-password screen: requests a code for the entered e-mail.
 *
 */
public class RequestCodeActivity extends BaseActivity implements View.OnClickListener {

	// Email edit text
	FFEditText emailEdit;

	// Request button
	FFTextView requestButton;

	@Override
	public void initApiClient(Bundle savedInstanceState) {
		// Keeps the keyboard hidden when the screen opens, so the field does not grab input at
		// once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initHeader();
		emailEdit = (FFEditText) findViewById(R.id.request_code_edittext);
		requestButton = (FFTextView) findViewById(R.id.request_code_button);
		requestButton.setOnClickListener(this);
		if (AppUtils.getLanguage().equals("ar")) {
			emailEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.fade_in_enter, R.anim.fade_out_enter);

		super.onCreate2(savedInstanceState);
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		header.setLeftHeaderLayout(true);
		header.setLogo(R.drawable.small_black_logo, null);
		header.setTitle(getString(R.string.forgot_password), R.color.dark_grey);
		header.setHeaderDivider(true);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_request_code;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.request_code_button:
			requestCode();
			break;
		default:
			break;
		}
	}

	public void requestCode() {

		String email = emailEdit.getText().toString();

		if (email.trim().length() == 0) {
			AppUtils.showMessage(getApplicationContext(), getString(R.string.error_fill_required));
		} else {
			// The address gets no format check here. It goes to the server as typed.
			ApiRequest apiRequest = ApiRequests.requestPasswordCode(this, email);
			apiRequest.setCallback(new ForgotPasswordCallback2(this, this, email));
			apiRequest.start();
		}
	}

}
