/*
 * Screen where the user enters an emailed verification code. The submit button sends the code to
 * the API, and the resend button requests a new one. Both buttons route through onClick by view
 * id. Each request gets its own callback: VerifyEmailCompleteCallback for submit and
 * VerifyEmailNoOpCallback for resend.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;
import android.view.View;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class VerifyEmailActivity extends BaseActivity {
    String code;

    FFEditText codeEdit;

    FFTextView submitButton;

    FFTextView resendButton;


    @Override
    public void initApiClient(Bundle savedInstanceState) {
        trackScreen("verify_code");
        codeEdit = (FFEditText) findViewById(R.id.activity_verify_email_code_edt);
        submitButton = (FFTextView) findViewById(R.id.activity_verify_email_submit_btn);
        resendButton = (FFTextView) findViewById(R.id.activity_verify_email_resend_btn);
        submitButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        initHeader();
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        // The same fade-in and fade-out pair is set for both opening and closing the screen.
        setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.fade_in_enter, R.anim.fade_out_enter);
        super.onCreate2(savedInstanceState);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setLogo(R.drawable.small_black_logo, null);
        header.setTitle(getString(R.string.verification_title), R.color.dark_grey);
        header.setHeaderDivider(true);

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_verify_email;
    }



    @Override
    public void onClick(View v) {
        // Only the submit and resend buttons are registered with this listener. Any other id falls
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.activity_verify_email_resend_btn:
                resendCode();
                break;
            case R.id.activity_verify_email_submit_btn:
                submitCode();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a request for a new code each time it is called. The response goes to
     * VerifyEmailNoOpCallback.
     */
    public void resendCode() {
        ApiRequest request = ApiRequests.requestEmailCode(context);
        VerifyEmailNoOpCallback callback = new VerifyEmailNoOpCallback(this, this);
        request.setCallback(callback);
        request.start();
    }

    public void submitCode() {
        // The text is not trimmed, so only a fully empty field is rejected. Input made only of
        // whitespace is sent as typed.
        code = codeEdit.getText().toString();
        if (code.equals("")) {
            // On empty input the required-field message is shown and no request is made.
            AppUtils.showMessage(getApplicationContext(), getString(R.string.error_fill_required));
        } else {
            ApiRequest request = ApiRequests.submitEmailCode(context, code);
            VerifyEmailCompleteCallback callback = new VerifyEmailCompleteCallback(this, this);
            request.setCallback(callback);
            request.start();
        }
    }
}
