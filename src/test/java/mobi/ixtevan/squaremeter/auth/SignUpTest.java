/*
 * Exercises sign-up from the login screen and checks what the app sends and keeps. register
 * submits the form and asserts what must follow: the verification screen, the session user, a
 * mailed code of six characters and the avatar URL. Avatar tests tap the avatar, choose gallery or
 * camera in the dialog and grant storage by calling the permission callback directly. They then
 * hand back a JPEG written by writePhoto, either as a picked file Uri or at the camera's output
 * Uri. NATIVE graphics mode makes Bitmap compression write real JPEG bytes. Other tests cover form
 * messages, state kept across recreation and the keyboard watcher thread ending with the screen.
 */
package mobi.ixtevan.squaremeter.auth;

import static mobi.ixtevan.squaremeter.auth.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.SignUpActivity;
import mobi.ixtevan.squaremeter.activity.VerifyEmailActivity;
import mobi.ixtevan.squaremeter.browse.Browse;

/** Job 1: a guest signs up from the login screen, with an avatar from the gallery or the camera or none. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest {

    /**
     * Each call starts a fresh app through launch, which also clears ApiRequest.context for the
     * new application.
     */
    private SignUpActivity openSignUp() throws Exception {
        Launch app = launch();
        tap(app.login, R.id.login_activity_register_btn);
        return next(app.login, SignUpActivity.class);
    }

    /** Registers; the backend mails a verification code and the app asks for it. Returns the avatar url. */
    private String register(SignUpActivity signUp, String email) throws Exception {
        // On the sign-up layout, change_password_btn is the submit button.
        tap(signUp, R.id.change_password_btn);
        next(signUp, VerifyEmailActivity.class);
        // Sign-up finishes itself once it has opened verification.
        assertTrue(signUp.isFinishing());
        assertEquals(email, Session.getUser().getEmail());
        // The backend mails a code of six characters to the new address.
        assertEquals(6, mailedCode(email).length());
        // The stored image URL is an empty string when no avatar was chosen.
        return Session.getUser().getProfile().getImage();
    }

    /**
     * Writes a 64 by 64 JPEG of one solid color at quality 90 to the path, so each test's upload
     * has real image content.
     */
    private static void writePhoto(String path, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps the avatar and picks one of the dialog's buttons; the app asks for storage and the user allows it. */
    private static ShadowActivity.IntentForResult chooseAvatar(SignUpActivity signUp, int button) throws Exception {
        tap(signUp, R.id.signup_activity_profile_img);
        // The tests use BUTTON_NEUTRAL for the gallery and BUTTON_POSITIVE for the camera.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(signUp).getLastRequestedPermission();
        // Only the first requested permission is checked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The permission callback is invoked by hand with GRANTED after granting in the shadow
        // application, so the app continues as if the user had allowed it.
        signUp.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        // Returns the picker or camera intent the app started after the grant, or null if it
        // started none.
        return shadowOf(signUp).getNextStartedActivityForResult();
    }

    /**
     * Avatar URLs that the backend stored after an upload begin with this prefix.
     */
    private static String uploads() {
        return RuntimeEnvironment.getApplication().getString(R.string.server_url) + "uploads/";
    }

    @Test
    public void signsUpWithoutAvatar() throws Exception {
        SignUpActivity signUp = openSignUp();
        String email = newEmail();
        fillSignUp(signUp, email, PASSWORD);
        // With no avatar chosen, register returns an empty image URL.
        assertEquals("", register(signUp, email));
    }

    @Test
    public void signsUpWithAvatarFromGallery() throws Exception {
        SignUpActivity signUp = openSignUp();
        String email = newEmail();
        fillSignUp(signUp, email, PASSWORD);
        ShadowActivity.IntentForResult pick = chooseAvatar(signUp, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = File.createTempFile("gallery", ".jpg");
        writePhoto(photo.getPath(), Color.RED);
        // The gallery answers with a file Uri to the written JPEG as the result data.
        shadowOf(signUp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        assertTrue(register(signUp, email).startsWith(uploads()));
    }

    @Test
    public void signsUpWithAvatarFromCamera() throws Exception {
        SignUpActivity signUp = openSignUp();
        String email = newEmail();
        fillSignUp(signUp, email, PASSWORD);
        ShadowActivity.IntentForResult shot = chooseAvatar(signUp, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera is expected to write to the EXTRA_OUTPUT Uri the app supplied, so the photo
        // goes to that path and the result carries no data.
        writePhoto(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), Color.BLUE);
        shadowOf(signUp).receiveResult(shot.intent, Activity.RESULT_OK, null);
        settle();
        assertTrue(register(signUp, email).startsWith(uploads()));
    }

    @Test
    public void keepsTheTypedFormWhenRecreated() throws Exception {
        // This activity is built directly, with no launch and no intent, because only its own
        // state across recreation is checked.
        ActivityController<SignUpActivity> signUp = Robolectric.buildActivity(SignUpActivity.class).setup();
        String email = newEmail();
        fillSignUp(signUp.get(), email, PASSWORD);
        // recreate destroys the activity and builds it again, so the typed email must come back
        // from saved state.
        signUp.recreate();
        assertEquals(email, ((TextView) signUp.get().findViewById(R.id.signup_activity_email_edt)).getText().toString());
    }

    @Test
    public void showsTheFormsMessagesAndSendsNothing() throws Exception {
        SignUpActivity signUp = openSignUp();
        String email = newEmail();
        fillSignUp(signUp, email, PASSWORD);
        // A blank first name gives the required-field toast.
        type(signUp, R.id.signup_activity_fname_edt, "");
        tap(signUp, R.id.change_password_btn);
        assertEquals(signUp.getString(R.string.error_fill_required), toast());

        // An address without an @ gives the invalid-email toast.
        fillSignUp(signUp, "ann.example.com", PASSWORD);
        tap(signUp, R.id.change_password_btn);
        assertEquals(signUp.getString(R.string.error_invalid_email), toast());

        // A confirmation that differs from PASSWORD gives the mismatch toast.
        fillSignUp(signUp, email, "secret2");
        tap(signUp, R.id.change_password_btn);
        assertEquals(signUp.getString(R.string.error_passwords_mismatch), toast());

        settle();
        assertFalse(signUp.isFinishing());
        // After settling, an empty code from test/mail shows that no verification mail reached
        // this address.
        assertEquals("", mailedCode(email));
    }

    /** A closed sign-up screen ends the thread that watched its fields for the keyboard. */
    @Test
    public void closedSignUpEndsItsKeyboardWatcher() throws Exception {
        ActivityController<SignUpActivity> screen = Robolectric.buildActivity(SignUpActivity.class).setup();
        // Reaches the watcher thread held by the screen's keyboardHelper through Browse.field.
        Thread watcher = Browse.field(Browse.field(screen.get(), "keyboardHelper"), "watcher");
        assertTrue(watcher.isAlive());
        screen.pause().stop().destroy();
        // Waits up to 5 s for the thread to exit after the destroy.
        watcher.join(5000);
        assertFalse(watcher.isAlive());
    }
}
