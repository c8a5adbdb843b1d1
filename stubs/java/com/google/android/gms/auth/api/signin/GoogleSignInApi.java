// Stand-in for Google Play services' GoogleSignInApi (play-services-auth), a sign-in service. It signs
// in a local test account: the email and names come from the system properties stub.account.email,
// stub.account.firstname and stub.account.lastname (default tester@example.com, Test User).
// getSignInIntent hands back the intent that the Google sign-in screen would answer; here it already
// carries the account, so the host answers the request with RESULT_OK and that same intent as data.
// The account's id token is shaped as Google's (a JWT whose claims hold the account, for the server
// client id asked for), unsigned, for the app's backend to read.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInApi {
    private static final String EXTRA_EMAIL = "googleSignInAccount.email";
    private static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        String email = System.getProperty("stub.account.email", "tester@example.com");
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.putExtra(EXTRA_EMAIL, email);
        if (options != null && options.serverClientId != null) {
            try {
                JSONObject claims = new JSONObject()
                        .put("iss", "https://accounts.google.com")
                        .put("aud", options.serverClientId)
                        .put("sub", Long.toString(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8))
                                .getMostSignificantBits() & Long.MAX_VALUE))
                        .put("iat", System.currentTimeMillis() / 1000)
                        .put("exp", System.currentTimeMillis() / 1000 + 3600);
                if (options.email) claims.put("email", email).put("email_verified", true);
                if (options.profile) {
                    String first = System.getProperty("stub.account.firstname", "Test");
                    String last = System.getProperty("stub.account.lastname", "User");
                    claims.put("name", first + " " + last).put("given_name", first).put("family_name", last);
                }
                intent.putExtra(EXTRA_ID_TOKEN, base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "."
                        + base64(claims.toString()) + ".");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return intent;
    }

    // 12501 is GoogleSignInStatusCodes.SIGN_IN_CANCELLED: the request came back without an account
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_EMAIL)) return new GoogleSignInResult(null, new Status(12501));
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN)), new Status(0));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(() -> new Status(0));
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
