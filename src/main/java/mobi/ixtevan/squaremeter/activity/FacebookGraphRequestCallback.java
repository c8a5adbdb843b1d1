package mobi.ixtevan.squaremeter.activity;

import org.json.JSONObject;

import mobi.ixtevan.squaremeter.location.AppUtils;

/**
 * Copies the Graph profile fields onto the login activity, then calls setNoAutofill().
 */
class FacebookGraphRequestCallback
    implements com.facebook.aa.c
{

    @Override
    public void a(JSONObject jsonobject, com.facebook.ai response)
    {
        // Runs only when response.a() is null. Otherwise nothing is stored or logged.
        if (response.a() == null)
        {
            try
            {
                String.valueOf(jsonobject);
                AppUtils.AppLog.log(jsonobject.toString());
                owner.activity.email = jsonobject.optString("email");
                owner.activity.facebookId = jsonobject.optString("id");
                owner.activity.firstName = jsonobject.optString("first_name", "");
                owner.activity.lastName = jsonobject.optString("last_name", "");
                owner.activity.gender = jsonobject.optString("gender", "");
                // A missing "picture" makes getJSONObject throw. The catch then skips socialToken
                // and setNoAutofill() below.
                if (jsonobject.getJSONObject("picture") != null)
                {
                    owner.activity.pictureUrl = jsonobject.getJSONObject("picture").getJSONObject("data").getString("url");
                    AppUtils.AppLog.log(owner.activity.pictureUrl);
                }
                owner.activity.socialToken = loginResult.a().b();
                owner.activity.setNoAutofill();
            }
            catch (Exception e)
            {
                AppUtils.AppLog.log(e.toString());
            }
        }
    }

    FacebookGraphRequestCallback(FacebookLoginCallback facebookcallback, com.facebook.login.w loginresult)
    {
        super();
        owner = facebookcallback;
        loginResult = loginresult;
    }

    final com.facebook.login.w loginResult;
    final FacebookLoginCallback owner;
}
