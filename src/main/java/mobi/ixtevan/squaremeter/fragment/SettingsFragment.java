/*
 * Shows the settings screen: the push switch, terms, change password, login or logout, the version
 * text and several other rows. Some rows get their own listener objects, while the logout,
 * password, terms and push views come through this fragment's onClick, keyed on view id. Login
 * state is held in loggedIn. It is read from Session each time the fragment is shown, and set
 * after a login result or a mail-verification broadcast. updateLoginState turns it into the
 * visibility and labels of the password and logout rows.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.ChangePasswordActivity;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.TermsAndConditionsActivity;
import mobi.ixtevan.squaremeter.base.BaseScreen;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.feature.push.PushRegistrar;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFRelativeLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.location.AppUtils;

/**
 *	settings fragment
 *
 */
public class SettingsFragment extends BaseScreen implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{

    FFTextView termsText;
    FFTextView passwordText;
    FFTextView logoutText;
    FFTextView versionText;
    FFTextView pushText;
    FFTextView loanSimulatorText;
    FFRelativeLayout languageLayout;
    FFRelativeLayout upgradeLayout;
    FFTextView emailText;
    FFTextView profileText;
    FFRelativeLayout pushLayout;
    SwitchCompat pushToggle;

    /**
     * Decides whether the password and logout rows act. It is recomputed from Session on every
     * show and set true after a login or a mail verification.
     */
    boolean loggedIn;
    /**
     * Read from PushRegistrar when the view is created. The push text and the push row flip the
     * switch relative to this value.
     */
    boolean pushEnabled;
    private boolean connected = false;


    @Override
    public int getLayoutId(Bundle savedInstanceState)
    {
        return R.layout.fragment_settings;
    }

    @Override
    public void onViewCreated(Bundle info)
    {


        trackScreen("settings");

        profileText = (FFTextView) findView(R.id.fragment_settings_profile_text_view);
        upgradeLayout = (FFRelativeLayout) findView(R.id.fragment_settings_upgrade_layout);
        termsText = (FFTextView) findView(R.id.fragment_settings_terms_txt);
        passwordText = (FFTextView) findView(R.id.fragment_settings_pass_txt);
        logoutText = (FFTextView) findView(R.id.fragment_settings_logout_txt);
        pushText = (FFTextView) findView(R.id.fragment_settings_push_txt);
        pushToggle = (SwitchCompat) findView(R.id.fragment_setting_push_toggle);
        pushLayout = (FFRelativeLayout) findView(R.id.fragment_settings_push_layout);
        languageLayout = (FFRelativeLayout) findView(R.id.fragment_settings_change_language_layout);
        loanSimulatorText = (FFTextView) findView(R.id.fragment_settings_loan_simulator_text_view);
        emailText = (FFTextView) findView(R.id.info_email);
        setupHeader();

        pushEnabled = PushRegistrar.isPushEnabled();
        // The switch is set before its listener is attached below, so restoring the saved state
        // does not fire PushToggleListener.
        pushToggle.setChecked(pushEnabled);

        versionText = (FFTextView) findView(R.id.fragment_settings_version_txt);

        versionText.setText(String.valueOf(AppUtils.getPackageInfo(getContext()).versionName));

        //show build info and the device ID long click listener
        versionText.setOnLongClickListener(new VersionLongClickListener(this));

        profileText.setOnClickListener(new MainMenuClickListener(this));
        languageLayout.setOnClickListener(new LanguageToggleListener(this));
        loanSimulatorText.setOnClickListener(new LoanSimulatorClickListener(this));
        pushToggle.setOnCheckedChangeListener(new PushToggleListener(this));
        emailText.setOnClickListener(new SendEmailClickListener(this));
        // These views share this fragment's onClick, which switches on the view id.
        logoutText.setOnClickListener(this);
        passwordText.setOnClickListener(this);
        termsText.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        pushText.setOnClickListener(this);
        registerBroadcast("forgotpass_broadcast");
        registerBroadcast("verify_mail_broadcast");






        FacebookSdk.sdkInitialize(getContext());
    }



    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId()){

            case R.id.fragment_settings_push_txt:
                // Both the push text and the push row ask for the opposite of pushEnabled; the
                // switch's listener then handles the change.
                pushToggle.setChecked(!pushEnabled);
                break;
            case R.id.fragment_settings_push_layout:

                if (pushEnabled) {

                    pushToggle.setChecked(false);
                } else {

                    pushToggle.setChecked(true);
                }
                break;

            case R.id.fragment_settings_terms_txt:
                Intent i = new Intent(getActivity(), TermsAndConditionsActivity.class);
                getActivity().startActivity(i);
                break;


            case R.id.fragment_settings_pass_txt:
                // Only a logged-in user can open this screen; updateLoginState also hides the row
                // otherwise.
                if (loggedIn) {

                    startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                }
                break;

            case R.id.fragment_settings_logout_txt:
                // One row serves as logout or login, and updateLoginState relabels it to match
                // loggedIn.
                if (loggedIn) {

                    logout();
                } else {

                    startLoginActivity();
                }
                break;
        }

    }

    private void startLoginActivity()
    {
        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        startActivityForResult(loginIntent, ProfileFragment.REQUEST_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // This reuses ProfileFragment's login request code.
        if (requestCode == ProfileFragment.REQUEST_LOGIN && resultCode == Activity.RESULT_OK) //login activty result
        {
            // Session records the login before the rows are relabeled, so Session and this
            // fragment agree.
            loggedIn = true;
            Session.setLoggedIn(loggedIn);
            updateLoginState(loggedIn); //update the state of the password and logout
        }
    }

    private void logout()
    {
        ApiRequest req = ApiRequests.logout(this.context);
        // The animation flag is set in Session before the request starts, and ItemCallback
        // receives the logout response.
        Session.setShouldAnimate(true);
        req.setCallback(new ItemCallback(this, getActivity()));
        req.start();
    }

    @Override
    public void onHiddenChanged(boolean isHidden)
    {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            // A missing user also clears Session's logged-in flag, so both report logged out.
            if (Session.getUser() != null && Session.isLoggedIn()) {

                loggedIn = true;

            } else {

                loggedIn = false;
                Session.setLoggedIn(false);
            }
            updateLoginState(loggedIn);
        }
    }

    private void updateLoginState(boolean loggedIn)
    {
        AppUtils.log(loggedIn + "logged in");
        if (loggedIn) {

            logoutText.setText(getString(R.string.settings_logout));
            // Only login type 0 shows the change-password row; any other type hides it.
            if (Session.getLoginType() != 0) {
                passwordText.setVisibility(View.GONE);
            } else {

                passwordText.setVisibility(View.VISIBLE);
            }

        } else {

            // When logged out, the password row is hidden and the logout row becomes a login row.
            passwordText.setVisibility(View.GONE);
            logoutText.setText(getString(R.string.settings_login));
        }
    }

    @Override
    protected void setupHeader()
    {
        super.setupHeader();
        header.setLeftHeaderLayout(true);
        header.setTitle(getString(R.string.menu_settings), R.color.dark_grey);
        // The right header button is an image with no click listener.
        header.setRightButton(R.drawable.small_black_logo, null);
    }

    @Override
    protected void onLocalReceive(Context context, Intent intent)
    {
        // A null context skips all handling, including the base class.
        if(context!=null){
            super.onLocalReceive(context, intent);

            AppUtils.log("broadcast name__>setting fragment");
            switch (intent.getAction())
            {
                case "forgotpass_broadcast":
                    Intent  loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    break;

                case "verify_mail_broadcast":
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    // Mail verification counts as a login here: the rows switch to the logged-in
                    // state without any request.
                    loggedIn = true;
                    updateLoginState(loggedIn);
                    break;
            }


        }


    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Records that the Google API client connected; the suspend and failure callbacks below do
        // nothing.
        connected = true;
    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

}
