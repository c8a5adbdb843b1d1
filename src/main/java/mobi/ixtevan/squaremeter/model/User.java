/*
 * Holds a user account read from JSON, with its profile nested as a Profile object built from the
 * "profile" key.
 */
package mobi.ixtevan.squaremeter.model;

import java.io.Serializable;

import mobi.ixtevan.squaremeter.json.JsonObject;

public class User implements Serializable, Cloneable {
    String email;
    int appId;
    int clientId;
    String lastLogin;
    int active;
    int id;
    Profile profile;
    String emailVerifiedAt;
    String username;

    public User() {
    }

    /**
     * Delegates to populate, so a null argument gives a User with every field at its default.
     */
    public User(JsonObject json) {
        populate(json);
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public Profile getProfile() {
        return profile;
    }

    public void populate(JsonObject json) {
        // A null json leaves every field as it was.
        if (json != null) {
            email = json.optString("email");
            appId = json.optInt("app_id");
            clientId = json.optInt("client_id");
            lastLogin = json.optString("lastlogin");
            active = json.optInt("active");
            id = json.optInt("id");
            JsonObject profileJson = json.optNestedObject("profile");
            // profile is replaced only when the JSON has a nested profile; otherwise a profile
            // from an earlier populate call is kept.
            if (profileJson != null) {
                profile = new Profile(profileJson);
            }
            emailVerifiedAt = json.optString("email_verified_at");
            username = json.optString("username");
        }
    }
}
