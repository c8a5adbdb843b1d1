/*
 * Runs the sign-in screen, which offers three ways to log in: email and password, Facebook and
 * Google. Each way builds an ApiRequest through ApiRequests and attaches a handler that receives
 * the response: LoginSuccessHandler for email, LoginFailureHandler for Facebook and
 * LoginSkipHandler for Google. Results from other activities come back through onActivityResult.
 * There they either finish this screen, go through the Google sign-in result, or pass to the
 * Facebook CallbackManager. finishLoggedIn returns RESULT_OK to the caller, and the handler
 * classes can reach it because it is package-private.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class LoginActivity extends BaseActivity {

    private FFTextView signInButton;
    private FFTextView registerButton;
    private FFEditText emailEdit;
    private FFEditText passwordEdit;
    private FFTextView forgotPasswordText;
    private FFTextView facebookRegisterText;


    String email;
    private String password;
    LoginButton facebookLoginButton;
    private CallbackManager callbackManager;
    GoogleApiClient googleApiClient;
    FFTextView googleSignInButton;
    /**
     * These fields are package-private, so other classes in this package can read or set them.
     * loginWithFacebook and loginWithGoogle send whatever values the fields hold at the moment of
     * the call.
     */
    String firstName, lastName, gender, birthday, socialToken, accessToken, locale, facebookId, pictureUrl;
    private GoogleSignInOptions googleSignInOptions;
    /**
     * Read from the "from_home" intent extra and false when that extra is absent; when it is true,
     * initApiClient hides the header instead of building it.
     */
    private boolean fromHome = false;

    @Override
    public void onCreate2(Bundle savedBundle) {
        setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.fade_in_enter, R.anim.fade_out_enter);
        super.onCreate2(savedBundle);

        FacebookSdk.sdkInitialize(context);
        fromHome = getIntent().getBooleanExtra("from_home", false);

    }

    @Override
    public void initApiClient(Bundle savedBundle) {
        trackScreen("login");

        signInButton = (FFTextView) findViewById(R.id.login_activity_signin_btn);
        registerButton = (FFTextView) findViewById(R.id.login_activity_register_btn);
        emailEdit = (FFEditText) findViewById(R.id.login_activity_email_edt);
        passwordEdit = (FFEditText) findViewById(R.id.login_activity_pass_edt);
        forgotPasswordText = (FFTextView) findViewById(R.id.login_activity_forgotpassword_txt);
        facebookRegisterText = (FFTextView) findViewById(R.id.login_activity_facebook_register_txt);
        googleSignInButton = (FFTextView) findViewById(R.id.login_activity_google_signIn_btn);

        if (!fromHome) {
            initHeader();
        } else {
            hideHeader();
        }

        signInButton.setOnClickListener(new LoginButtonClickListener(this));
        registerButton.setOnClickListener(new SignUpClickListener(this));
        // ORing the flag in keeps whatever paint flags the view already had and only adds the
        // underline.
        forgotPasswordText.setPaintFlags(forgotPasswordText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordText.setOnClickListener(new RequestCodeClickListener(this));

        facebookLoginButton = (LoginButton) findViewById(R.id.fb_login_button);
        // The Facebook login button asks for email, public_profile and user_birthday read
        // permissions.
        facebookLoginButton.setReadPermissions(Arrays.asList("email", "public_profile", "user_birthday"));
        callbackManager = CallbackManager.Factory.create();
        facebookRegisterText.setOnClickListener(new LoginFacebookClickListener(this));

        // This callback fires only when callbackManager is fed results, which happens in the last
        // branch of onActivityResult.
        facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

        // requestIdToken with the app's client id makes a successful sign-in carry an ID token,
        // which handleSignInResult stores in socialToken and which is then sent to the server.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(ApiRequests.googleClientId)
                .requestProfile()
                .requestEmail()
                .build();
        // enableAutoManage hands the connection lifecycle to the library for this activity, which
        // is also passed as the connection-failure listener; failures therefore arrive in
        // onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();

        googleSignInButton.setOnClickListener(new GoogleSignInClickListener(this));

    }

    @Override
    public void onReady(Bundle state) {
        super.onReady(state);

    }

    @Override
    public void onConnectionSuspended(int i) {
        super.onConnectionSuspended(i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
        AppUtils.log(connectionResult.toString());
    }

    final void loginWithEmail() {

        email = emailEdit.getText().toString();
        password = passwordEdit.getText().toString();
        if (password.length() == 0 || email.length() == 0) {
            AppUtils.showMessage(getApplicationContext(), getString(R.string.error_fill_required));

        } else {
            ApiRequest request = ApiRequests.login(this, email, password);
            request.setCallback(new LoginSuccessHandler(this, this));
            request.start();
        }

    }


    /**
     * Sends the current email, facebookId, name, token and picture fields without checking them.
     */
    public void loginWithFacebook() {

        ApiRequest request = ApiRequests.facebookLogin(context, email, facebookId, firstName, lastName, socialToken, pictureUrl);
        request.setCallback(new LoginFailureHandler(this, this));
        request.start();

    }

    /**
     * Sends only socialToken, which handleSignInResult has just set to the Google ID token.
     */
    private void loginWithGoogle() {

        ApiRequest request = ApiRequests.googlePlusLogin(context, socialToken);
        request.setCallback(new LoginSkipHandler(this, this));
        request.start();

    }

    /**
     * RESULT_OK followed by finish hands success back to the activity that started this one.
     */
    final void finishLoggedIn() {

        setResult(Activity.RESULT_OK);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 623 finishes only when it comes with RESULT_OK. For example, 623 with
        // RESULT_CANCELED matches neither branch and falls through to callbackManager, the same as
        // every code other than 1.
        if (requestCode == 623 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 1) {
            // result of the Google sign-in flow
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // After the result has been handled, every extra in the returned intent is logged with
            // its value and class name.
            handleSignInResult(result);
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    Log.d("tester", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                }
            }
            AppUtils.log("tessssssssst:" + data);
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * A failed Google sign-in does nothing here: no token is stored and no request is sent.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            socialToken = result.getSignInAccount().getIdToken();
            loginWithGoogle();
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setTitle(getString(R.string.login), R.color.dark_grey);
        header.setLogo(R.drawable.small_black_logo, null);

    }

    @Override
    public int getLayoutId(Bundle savedBundle) {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopAutoManage runs before disconnect. Both are skipped when the client was never built
        // or is not connected.
        if (googleApiClient != null && googleApiClient.isConnected()) {

            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.log("on pause");
    }
}
