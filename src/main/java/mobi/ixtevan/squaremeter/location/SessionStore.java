package mobi.ixtevan.squaremeter.location;

import android.content.SharedPreferences;

import mobi.ixtevan.squaremeter.cache.Analytics;

/**
 * Keeps the signed-in state that requests carry: the session the server hands out per host (the
 * X-Session header) and the id of the signed-in user. Values live in this class's preferences.
 */
public class SessionStore {

    private static final String KEY_SESSION = "session_";
    private static final String KEY_USER_ID = "user_id";

    private static SharedPreferences preferences() {
        return Analytics.getPreferences(SessionStore.class);
    }

    /**
     * Stores the session the server at host returned. An empty value is kept as it is.
     */
    public static void saveSession(String host, String session) {
        preferences().edit().putString(KEY_SESSION + host, session).apply();
    }

    /**
     * Returns null when the host never returned a session.
     */
    public static String getSession(String host) {
        return preferences().getString(KEY_SESSION + host, null);
    }

    public static void storeUserId(String userId) {
        preferences().edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getUserId() {
        return preferences().getString(KEY_USER_ID, null);
    }

    /**
     * Null drops every stored session and the user id, as on logout. Any other value is kept as
     * the user id.
     */
    public static void setCredentials(String userId) {
        if (userId == null) {
            preferences().edit().clear().apply();
        } else {
            storeUserId(userId);
        }
    }
}
