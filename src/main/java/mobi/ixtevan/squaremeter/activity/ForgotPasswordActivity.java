/*
 * Lets a user set a new password with a reset code. The email comes from the "email" intent extra,
 * and the code and both password entries come from the form. A form that passes the checks is sent
 * through ApiRequests.resetPassword, and ForgotPasswordCallback handles the reply.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;
import android.view.View;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.location.AppUtils;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener{
    FFEditText requestCodeEdit, newPasswordEdit, confirmPasswordEdit;
    FFTextView submitButton;



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_password_button:
                submitPasswordReset();
                break;
        }
    }

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        trackScreen("forgot_password");
        initHeader();
        requestCodeEdit = (FFEditText) findViewById(R.id.forgot_password_requestcode_edt);
        newPasswordEdit = (FFEditText) findViewById(R.id.forgot_password_new_password_edt);
        confirmPasswordEdit = (FFEditText) findViewById(R.id.forgot_password_confirm_password_edt);

        submitButton = (FFTextView) findViewById(R.id.forgot_password_button);
        submitButton.setOnClickListener(this);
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
        header.setRightImage(R.drawable.small_black_logo, null);
        header.setTitle(getString(R.string.forgot_password), R.color.dark_grey);
        header.setHeaderDivider(true);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_forgot_password;
    }


    /**
     * Checks the form before sending; errorMessage stays -1 when no check fails. The mismatch
     * check runs after the empty check, so its message replaces the fill-required one: an empty
     * new password with "abc" as confirmation reports a mismatch. The reset code is not checked
     * for emptiness. The "email" extra must be present, because length() is called on it.
     */
    private void submitPasswordReset() {
        String email = getIntent().getStringExtra("email");

        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        int errorMessage = -1;
        if(newPassword.length() == 0 || confirmPassword.length() == 0 || email.length() == 0)
        {
          errorMessage = R.string.error_fill_required;
        }
        if(!newPassword.equals(confirmPassword)) {
            errorMessage =  R.string.error_passwords_mismatch;
        }

        if(errorMessage != -1) {
            AppUtils.showMessage(this, getString(errorMessage));
        } else {
            ApiRequest req = ApiRequests.resetPassword(this, email, requestCodeEdit.getText().toString(), newPassword);
            req.setCallback(new ForgotPasswordCallback(this, this));
            req.start();
        }
    }
}
