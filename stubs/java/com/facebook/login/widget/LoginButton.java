// Stand-in for the Facebook SDK's LoginButton (facebook-login 4.x), a sign-in service. A click signs
// in the local test account (the system property stub.account.email, default tester@example.com) with
// no login screen: the registered callback's onSuccess gets a LoginResult whose access token is new
// and whose user id stands for that email, posted to the main thread as the SDK delivers it.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> logIn());
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        if (callback == null) return;
        String email = System.getProperty("stub.account.email", "tester@example.com");
        String userId = Long.toString(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new LoginResult(token)));
    }
}
