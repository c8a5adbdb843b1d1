/*
 * Receives the Graph API profile requested after a successful login, copies its fields onto the
 * LoginActivity held by the owning FacebookLoginCallback, adds the access token from the
 * LoginResult and then starts the app's own login with loginWithFacebook.
 */
package mobi.ixtevan.squaremeter.activity;

import org.json.JSONObject;

import mobi.ixtevan.squaremeter.location.AppUtils;

class FacebookGraphRequestCallback
    implements com.facebook.GraphRequest.GraphJSONObjectCallback
{

    @Override
    public void onCompleted(JSONObject jsonobject, com.facebook.GraphResponse response)
    {
        // Runs only when response.getError() is null. Otherwise nothing is stored or logged.
        if (response.getError() == null)
        {
            // Any exception in this block, such as a missing picture, data or url key read with
            // getJSONObject or getString, is only logged, and loginWithFacebook is then never
            // reached.
            try
            {
                String.valueOf(jsonobject);
                AppUtils.log(jsonobject.toString());
                owner.activity.email = jsonobject.optString("email");
                owner.activity.facebookId = jsonobject.optString("id");
                // optString returns an empty string for a missing key, so none of these string
                // fields becomes null.
                owner.activity.firstName = jsonobject.optString("first_name", "");
                owner.activity.lastName = jsonobject.optString("last_name", "");
                owner.activity.gender = jsonobject.optString("gender", "");
                if (jsonobject.getJSONObject("picture") != null)
                {
                    owner.activity.pictureUrl = jsonobject.getJSONObject("picture").getJSONObject("data").getString("url");
                    AppUtils.log(owner.activity.pictureUrl);
                }
                owner.activity.socialToken = loginResult.getAccessToken().getToken();
                owner.activity.loginWithFacebook();
            }
            catch (Exception e)
            {
                AppUtils.log(e.toString());
            }
        }
    }

    FacebookGraphRequestCallback(FacebookLoginCallback facebookcallback, com.facebook.login.LoginResult loginresult)
    {
        super();
        owner = facebookcallback;
        loginResult = loginresult;
    }

    final com.facebook.login.LoginResult loginResult;
    final FacebookLoginCallback owner;
}
