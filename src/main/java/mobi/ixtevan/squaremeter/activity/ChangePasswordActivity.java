/*
 * Lets the signed-in user change their password from three text fields: current, new and
 * confirmation. initApiClient finds the fields and makes this activity the submit button's click
 * listener. onClick sends that button to submitPasswordChange, which checks the input locally and
 * either shows an error message or starts a change-password API request whose response goes to a
 * ChangePasswordCallback.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class ChangePasswordActivity extends BaseActivity {

    FFEditText oldPasswordEdit;
    FFEditText newPasswordEdit;
    FFTextView submitButton;
    FFEditText confirmPasswordEdit;

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        // The same fade-in/fade-out pair is used for both opening and closing this screen.
        setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.fade_in_enter, R.anim.fade_out_enter);
        super.onCreate2(savedInstanceState);

    }

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        trackScreen("change_password");
        initHeader();
        // The soft keyboard stays hidden when the screen opens, so no field is focused with the
        // keyboard up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        oldPasswordEdit = (FFEditText) this.findViewById(R.id.change_password_old_password_edt);
        newPasswordEdit = (FFEditText) this.findViewById(R.id.change_password_new_password_edt);
        submitButton = (FFTextView) this.findViewById(R.id.forgot_password_button);
        confirmPasswordEdit = (FFEditText) this.findViewById(R.id.confirm_new_password_edt);
        // This activity is the click listener. onClick routes this button to
        // submitPasswordChange, which validates and submits.
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setHeaderImage(R.drawable.small_black_logo, null);
        header.setHeaderTitle(getString(R.string.settings_change_pass), R.color.dark_grey);
        header.setHeaderDivider(true);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_change_password;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.forgot_password_button:
                submitPasswordChange();
                break;
        }
    }

    // Validates the three fields and sends the password change request.
    private void submitPasswordChange() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // -1 marks "no error". Both checks run in order, so a mismatch replaces the fill-required
        // message: old "", new "a", confirm "b" shows the mismatch text, while old "", new "x",
        // confirm "x" shows fill-required.
        int errorMessage = -1;
        if (!(oldPassword.length() > 0 && newPassword.length() > 0 && confirmPassword.length() > 0))
            errorMessage = R.string.error_fill_required;
        if (!newPassword.equals(confirmPassword)) {
            errorMessage = R.string.error_passwords_mismatch;
        }
        if (errorMessage != -1) {
            AppUtils.showMessage(getApplicationContext(), getString(errorMessage));
        } else {
            // Only the old and new passwords are sent, since the confirmation has already been
            // checked locally. The callback receives this activity in both arguments.
            ApiRequest request = ApiRequests.changePassword(this, oldPassword, newPassword);
            request.setCallback(new ChangePasswordCallback(this, this));
            request.start();
        }
    }

}
