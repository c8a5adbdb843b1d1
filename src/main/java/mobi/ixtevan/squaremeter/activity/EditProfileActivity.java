/*
 * Edits the signed-in user's profile: the form is filled from the required "user" extra and saved
 * through the header's Done button. A new avatar goes from the photo-source dialog to a permission
 * grant, then to MediaPicker, then to onResult. onResult re-encodes the picked image as JPEG over
 * the same file, previews it and uploads it. saveProfile requires all four text fields and sends
 * them with pictureUrl to the profile-update API. When opened with "request_edit_email", leaving
 * with back signs the user out and returns to the login screen.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.Profile;
import mobi.ixtevan.squaremeter.model.User;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.location.KeyboardAwareScroller;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.lantemex.MediaPicker;

public class EditProfileActivity extends BaseActivity implements MediaPicker.ResultHandler {

    InputMethodManager inputMethodManager;
    FFTextView appNameText;
    String lastName;
    String firstName;
    String email;
    private String phone;
    File photoFile;
    FFEditText firstNameEdit;
    FFEditText lastNameEdit;
    FFEditText phoneEdit;
    FFEditText emailEdit;
    FFEditText passwordEdit;
    FFImageView profileImage;
    FFTextView changePasswordButton;
    KeyboardAwareScroller keyboardHelper;
    MediaPicker photoPicker;
    /**
     * Starts empty and is sent as the picture value in every profile update.
     */
    String pictureUrl = "";
    User user;
    /**
     * Together with choosePhotoRequestCode, passed to openPickerOnGrant so a permission grant
     * opens the matching picker action.
     */
    private final int takePhotoRequestCode = 626;
    private final int choosePhotoRequestCode = 627;
    private boolean editEmailRequested = false;

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.fade_in_enter, R.anim.fade_out_enter);
        super.onCreate2(savedInstanceState);

        // The picker is created from the saved state, so a pick started before the activity was
        // recreated can still deliver its result.
        photoPicker = createMediaPicker(savedInstanceState);

        // Required: fillForm reads this user and its profile without a null check.
        user = (User) getIntent().getSerializableExtra("user");
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Picker state is saved so createMediaPicker can restore it.
        photoPicker.saveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // The picker gets the result first; the superclass only sees results the picker does not
        // claim.
        if (!photoPicker.onActivityResult(requestCode, resultCode, imageReturnedIntent))
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        openPickerOnGrant(photoPicker, requestCode, grantResults, takePhotoRequestCode, choosePhotoRequestCode);
    }

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        super.initApiClient(savedInstanceState);
        // Only the extra's presence matters; it also changes the behaviour of onBackPressed.
        if (getIntent().hasExtra("request_edit_email")) {
            Toast.makeText(this, getString(R.string.profile_complete_prompt), Toast.LENGTH_SHORT).show();
            editEmailRequested = true;
        }
        trackScreen("edit_profile");
        initHeader();
        firstNameEdit = (FFEditText) this.findViewById(R.id.signup_activity_fname_edt);
        lastNameEdit = (FFEditText) this.findViewById(R.id.signup_activity_lname_edt);
        emailEdit = (FFEditText) this.findViewById(R.id.signup_activity_email_edt);
        int loginType = Session.getLoginType();
        // the email is editable only for login types 1 and 2
        if (loginType == 1 || loginType == 2) {
            emailEdit.setEnabled(true);
            // Context.getDrawable(int) is used from Android M on; older versions go through the
            // resources call instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                emailEdit.setBackground(getDrawable(R.drawable.text_field));
            else
                emailEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_field));

        } else
            emailEdit.setEnabled(false);
        passwordEdit = (FFEditText) this.findViewById(R.id.signup_activity_pass_edt);
        changePasswordButton = (FFTextView) this.findViewById(R.id.change_password_btn);
        profileImage = (FFImageView) this.findViewById(R.id.signup_activity_profile_img);
        appNameText = (FFTextView) this.findViewById(R.id.signup_activity_appname_txt);
        phoneEdit = (FFEditText) this.findViewById(R.id.signup_activity_phone_edt);
        // Any login type other than 0 hides the button, and onClick checks the same type again
        // before opening ChangePasswordActivity.
        if (Session.getLoginType() != 0)
            changePasswordButton.setVisibility(View.GONE);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The scroller is given the first child of the window's content frame, which is the root
        // of this activity's layout.
        ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        keyboardHelper = new KeyboardAwareScroller(contentView, inputMethodManager);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        keyboardHelper.setScrollCallback(new EditProfileProgressListener(this));
        changePasswordButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fillForm();
    }

    // Fills the form with the current profile.
    private void fillForm() {

        Profile newProfile = user.getProfile();
        DisplayImageOptions imageOptions = AppUtils.getImageOptions(R.drawable.regiter_upload);
        profileImage.displayImage(newProfile.getImage(), imageOptions);
        firstNameEdit.setText(newProfile.getFirstName());
        lastNameEdit.setText(newProfile.getLastName());
        emailEdit.setText(user.getEmail());
        phoneEdit.setText(user.getProfile().getPhone());
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_edit_profile;
    }

    @Override
    public void onClick(View view) {
        // The superclass sees the click first; only the avatar and change-password views are
        // handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.signup_activity_profile_img:
                showPhotoSourceDialog();
                break;
            case R.id.change_password_btn:
                if (Session.getLoginType() == 0) {
                    Intent intent = new Intent(this, ChangePasswordActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


    // Validates the form and sends the profile update.
    final void saveProfile() {

        lastName = lastNameEdit.getText().toString();
        firstName = firstNameEdit.getText().toString();
        email = emailEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        int errorMessage = -1;
        // All four fields only need to be non-empty; no format check is done on the email or phone
        // here.
        if (!(lastName.length() > 0 && firstName.length() > 0 && email.length() > 0 && phone.length() > 0))
            errorMessage = R.string.error_fill_required;
        if (errorMessage != -1) {
            AppUtils.showMessage(getApplicationContext(), getString(errorMessage));
        } else {
            ApiRequest request = ApiRequests.updateProfile(this, firstName, lastName, phone, pictureUrl, email);
            request.setCallback(new EditProfileSaveCallback(this, this));
            request.start();
        }

    }

    // Asks whether to take a new photo or pick an existing one.
    private void showPhotoSourceDialog() {
        AlertDialog.Builder photoUploadDialog = new AlertDialog.Builder(context);
        photoUploadDialog.setMessage(R.string.image_uploader);
        // Both buttons get listeners that hold this activity; the request codes above pair the
        // take-photo and choose-photo actions with the picker.
        photoUploadDialog.setPositiveButton(R.string.take_photo, new StoragePermissionGrantListener(this));
        photoUploadDialog.setNeutralButton(R.string.choose_photo,new StoragePermissionDenyListener(this));
        photoUploadDialog.show();
    }


    @Override
    public void onResult(MediaPicker picker, MediaPicker.Result result) {
        // A failure without an exception shows nothing, and a cancelled pick is ignored.
        if (result.isFailed()) {
            if (result.getException() != null)
                AppUtils.showMessage(context, "Error: " + result.getException().getMessage());
        } else if (!result.isFailed() && !result.isCancelled()) {
            try {
                // The picked image is decoded and written back over the same path as JPEG at
                // quality 85. The finally block closes the stream even if compress throws.
                Bitmap bitmap = AppUtils.decodeBitmap(result.getPath());
                File file = new File(result.getPath());
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    out.flush();
                } finally {
                    out.close();
                }
                photoFile = file;
                profileImage.setImageBitmap(bitmap);
                // The upload starts only after the file is rewritten and previewed. Any exception
                // in this block is logged and skips the upload.
                uploadPhoto(file);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    private void uploadPhoto(File file) {
        ApiRequest request = ApiRequests.uploadImage(this, file);
        request.setCallback(new EditProfileAvatarCallback(this, this));
        request.start();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Clears the avatar bitmap and releases the keyboard scroller so neither is held after the
        // activity ends.
        profileImage.setImageBitmap(null);
        keyboardHelper.release();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setRightButton(getString(R.string.button_done), R.color.green, new EditProfileSubmitClickListener(this));
        header.setHeaderTitle(getString(R.string.profile_edit_profile), R.color.dark_grey);

        header.setHeaderDivider(true);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened to complete the email, backing out signs the user out and
        // opens LoginActivity. super.onBackPressed then still closes this screen.
        if (editEmailRequested) {
            Session.getInstance().logout();
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(loginIntent);
        }
        super.onBackPressed();
    }

}
