// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core 4.x, whose POMs do
// not resolve cleanly here). Facebook login is a sign-in service; the stand-in signs in a local test
// account (see login/widget/LoginButton), so there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
