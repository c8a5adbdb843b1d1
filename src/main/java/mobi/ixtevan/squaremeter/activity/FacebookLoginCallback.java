/*
 * Turns a successful SDK login into an asynchronous Graph API request for the user's profile,
 * asking for a fixed field list and passing the response to FacebookGraphRequestCallback, which
 * fills LoginActivity and continues the login.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.location.AppUtils;

/**
 * Handles the SDK login result. The no-argument onCancel() does nothing, and errors are only logged.
 */
class FacebookLoginCallback
    implements com.facebook.FacebookCallback<com.facebook.login.LoginResult>
{

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onError(com.facebook.FacebookException error)
    {
        AppUtils.log(error.toString());
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult loginResult)
    {
        com.facebook.GraphRequest request = com.facebook.GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookGraphRequestCallback(this, loginResult));
        Bundle bundle = new Bundle();
        // getDimension gives the size in pixels as a float, and %.0f drops the fraction, so 200.0
        // yields id,email,first_name,last_name,gender,birthday,picture.width(200).height(200).
        float pictureSize = activity.getResources().getDimension(R.dimen.facebook_picture_size);
        bundle.putString("fields", (new StringBuilder()).append("id,email,first_name,last_name,gender,birthday,").append(String.format("picture.width(%.0f).height(%.0f)", new Object[] {
            Float.valueOf(pictureSize), Float.valueOf(pictureSize)
        })).toString());
        request.setParameters(bundle);
        request.executeAsync();
    }

    FacebookLoginCallback(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    final LoginActivity activity;
}
