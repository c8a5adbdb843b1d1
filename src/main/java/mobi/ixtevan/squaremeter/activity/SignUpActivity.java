/*
 * Handles registration. initApiClient binds the form fields, gives the phone field phone input and
 * attaches a keyboard-aware scroller to the screen's root layout. Tapping the profile image offers
 * taking or choosing a photo through MediaPicker. A picked image is re-encoded as JPEG at quality
 * 85 into the same file, shown in a rounded view and uploaded at once. register validates the form
 * and sends it with photoPath. The picker saves its state in onSaveInstanceState and gets the
 * first look at activity results.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import mobi.lantemex.MediaPicker;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.location.KeyboardAwareScroller;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.ui.RoundedImageView;

public class SignUpActivity extends BaseActivity implements MediaPicker.ResultHandler {

	FFEditText firstNameEdit, lastNameEdit, emailEdit, passwordEdit, phoneEdit, confirmPasswordEdit;
	FFTextView registerButton, appNameText;
	KeyboardAwareScroller keyboardHelper;
	InputMethodManager inputMethodManager;
	RoundedImageView profileImage;
	MediaPicker imagePicker;
	File photoFile;
	/**
	 * The two request codes go to openPickerOnGrant in onRequestPermissionsResult, to tell the
	 * take and choose actions apart.
	 */
	private final int takePhotoRequestCode = 626;
	private final int choosePhotoRequestCode = 627;
	String photoPath = "";
	String firstName, lastName, email, password, phone;

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.slide_left_to_right_enter,
				R.anim.slide_left_to_right_exit);
		super.onCreate2(savedInstanceState);
		// Created here because onSaveInstanceState, onActivityResult and the permission callback
		// all use imagePicker.
		imagePicker = createMediaPicker(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		imagePicker.saveState(bundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results the picker does not claim (false) go on to the base class.
		if (!imagePicker.onActivityResult(requestCode, resultCode, intent)) {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		openPickerOnGrant(imagePicker, requestCode, grantResults, takePhotoRequestCode, choosePhotoRequestCode);
	}

	@Override
	public void initApiClient(Bundle savedInstanceState) {
		super.initApiClient(savedInstanceState);
		trackScreen("register");
		initHeader();
		firstNameEdit = (FFEditText) findViewById(R.id.signup_activity_fname_edt);
		lastNameEdit = (FFEditText) findViewById(R.id.signup_activity_lname_edt);
		emailEdit = (FFEditText) findViewById(R.id.signup_activity_email_edt);
		passwordEdit = (FFEditText) findViewById(R.id.signup_activity_pass_edt);
		phoneEdit = (FFEditText) findViewById(R.id.signup_activity_phone_edt);
		registerButton = (FFTextView) findViewById(R.id.change_password_btn);
		profileImage = (RoundedImageView) findViewById(R.id.signup_activity_profile_img);
		appNameText = (FFTextView) findViewById(R.id.signup_activity_appname_txt);
		confirmPasswordEdit = (FFEditText) findViewById(R.id.signup_activity_confirm_pass_edt);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The first child of the content frame is the root of this screen's layout, which the
		// scroller watches.
		ViewGroup contentView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		keyboardHelper = new KeyboardAwareScroller(contentView, inputMethodManager);
		keyboardHelper.setScrollCallback(new SignUpProgressListener(this));
		registerButton.setOnClickListener(this);
		profileImage.setOnClickListener(this);
		profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_sign_up;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// keyboardHelper is created in initApiClient, and onDestroy releases it.
		keyboardHelper.release();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.change_password_btn:
			register();
			break;
		case R.id.signup_activity_profile_img:
			showPhotoOptions();
			break;
		default:
			break;
		}
	}

	private void register() {
		lastName = lastNameEdit.getText().toString();
		firstName = firstNameEdit.getText().toString();
		email = emailEdit.getText().toString();
		password = passwordEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		String confirmPass = confirmPasswordEdit.getText().toString();
		// -1 means no error. Later checks overwrite earlier ones, so a password mismatch wins. For
		// example, an empty first name with passwords "a" and "b" shows the mismatch message. The
		// e-mail format is checked only when all five required fields are filled.
		int error = -1;
		if (lastName.length() > 0 && firstName.length() > 0 && email.length() > 0 && password.length() > 0
				&& phone.length() > 0) {
			if (!AppUtils.isValidEmail(email)) {
				error = R.string.error_invalid_email;
			}
		} else {
			error = R.string.error_fill_required;
		}
		// The confirmation is not in the required list, but an empty one still fails here unless
		// the password is also empty.
		if (!confirmPass.equals(password)) {
			error = R.string.error_passwords_mismatch;
		}
		if (error != -1) {
			AppUtils.showMessage(getApplicationContext(), getString(error));
		} else {
			// photoPath holds the path of an uploaded photo (SignUpSettingsCallback), else it is empty.
			ApiRequest apiRequest = ApiRequests.register(getApplication(), firstName, lastName, email, password,
					photoPath, phone);
			apiRequest.setCallback(new SignUpCallback(this, this));
			apiRequest.start();
		}
	}

	private void showPhotoOptions() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(R.string.image_uploader);
		dialog.setPositiveButton(R.string.take_photo, new SignUpStoragePermissionOkListener(this));
		dialog.setNeutralButton(R.string.choose_photo, new SignUpStoragePermissionCancelListener(this));
		dialog.show();
	}

	@Override
	public void onResult(MediaPicker picker, MediaPicker.Result result) {
		// A failure without an exception shows nothing, and a cancelled pick is ignored.
		if (result.isFailed()) {
			if (result.getException() != null) {
				AppUtils.showMessage(context, "Error: " + result.getException().getMessage());
			}
		} else if (!result.isFailed() && !result.isCancelled()) {
			try {
				// re-encode the picked image in place before showing and uploading it
				Bitmap photoBitmap = AppUtils.decodeBitmap(result.getPath());
				File file = new File(result.getPath());
				// This writes over the picked file itself. The finally block closes the stream
				// even if compress throws.
				FileOutputStream stream = new FileOutputStream(file);
				try {
					photoBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
					stream.flush();
				} finally {
					stream.close();
				}
				photoFile = file;
				// A radius of half the width makes the image a circle when the view is square.
				profileImage.setRadius(profileImage.getWidth() / 2);
				profileImage.setImageBitmap(photoBitmap);
				// The upload starts as soon as a photo is picked. photoPath is not set in this
				// activity's own methods, so a register call made before the upload callback runs
				// sends the earlier value.
				uploadPhoto(file);
			} catch (Exception e) {
				AppUtils.showMessage(context, "Error: " + e.getMessage());
			}
		}
	}

	private void uploadPhoto(File file) {

		ApiRequest apiRequest = ApiRequests.uploadImage(context, file);
		apiRequest.setCallback(new SignUpSettingsCallback(this, this));
		apiRequest.start();

	}

	@Override
	public void initHeader() {
		super.initHeader();
		header.setLeftHeaderLayout(true);
		header.setLogo(R.drawable.small_black_logo, null);
		header.setTitle(getString(R.string.register), R.color.dark_grey);
		header.setHeaderDivider(true);
	}
}
