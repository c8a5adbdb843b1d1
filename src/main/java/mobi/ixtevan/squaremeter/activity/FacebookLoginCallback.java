package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.location.AppUtils;

/**
 * Handles the SDK login result. The no-argument a() does nothing, and errors are only logged.
 */
class FacebookLoginCallback
    implements com.facebook.p<com.facebook.login.w>
{

    @Override
    public void a()
    {
    }

    @Override
    public void a(com.facebook.r error)
    {
        AppUtils.AppLog.log(error.toString());
    }

    @Override
    public void a(com.facebook.login.w loginResult)
    {
        com.facebook.aa request = com.facebook.aa.a(loginResult.a(), new FacebookGraphRequestCallback(this, loginResult));
        Bundle bundle = new Bundle();
        // The size is formatted with %.0f, so 120.4 becomes "picture.width(120).height(120)".
        float f = activity.getResources().getDimension(R.dimen.facebook_picture_size);
        bundle.putString("fields", (new StringBuilder()).append("id,email,first_name,last_name,gender,birthday,").append(String.format("picture.width(%.0f).height(%.0f)", new Object[] {
            Float.valueOf(f), Float.valueOf(f)
        })).toString());
        request.a(bundle);
        request.j();
    }

    FacebookLoginCallback(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    final LoginActivity activity;
}
