// Stand-in for the Facebook SDK's GraphRequest (facebook-core 4.x). Only the /me request: it answers
// with the local test account's profile (the system properties stub.account.email,
// stub.account.firstname and stub.account.lastname, default tester@example.com, Test User; the id is
// the access token's user), limited to the fields asked for in the "fields" parameter, as Graph does.
// The picture is a silhouette with an empty url. The answer is posted to the main thread, as
// executeAsync's is.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = new JSONObject();
        try {
            String first = System.getProperty("stub.account.firstname", "Test");
            String last = System.getProperty("stub.account.lastname", "User");
            JSONObject profile = new JSONObject()
                    .put("id", accessToken.getUserId())
                    .put("email", System.getProperty("stub.account.email", "tester@example.com"))
                    .put("name", first + " " + last)
                    .put("first_name", first)
                    .put("last_name", last)
                    .put("picture", new JSONObject().put("data", new JSONObject()
                            .put("url", "").put("is_silhouette", true)));
            String fields = parameters.getString("fields", "id,name");
            for (String field : fields.split(",")) {
                String name = field.trim().split("[.{]")[0];
                if (profile.has(name)) me.put(name, profile.get(name));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
