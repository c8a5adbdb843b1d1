/*
 * Persists the user's session, cached lists and small settings through two stores. Serializable
 * objects go into a store keyed by string through Analytics.getInstance(), with a fresh
 * CachePolicy on each read. These include the session itself, the user, the filter, categories,
 * amenities and currencies. Flags and integers go instead into the preferences returned by
 * Analytics.getPreferences(App.class). getSession restores the singleton from the object store
 * once and later calls reuse it, while saveSession must be called for changes on that instance to
 * be stored.
 */
package mobi.ixtevan.squaremeter;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.cache.CachePolicy;
import mobi.ixtevan.squaremeter.location.SessionStore;
import mobi.ixtevan.squaremeter.model.Category;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.Highlight;
import mobi.ixtevan.squaremeter.model.User;

public class Session extends SessionStore implements Serializable {

    /**
     * Holds the single Session; it stays null until getSession runs, and getInstance returns it as
     * it is.
     */
    private static Session instance;

    /**
     * The constructor is private so instances come only from getSession, either read back from the
     * store or newly built.
     */
    private Session() {
    }

    public boolean saveSession() {
        // Stores this whole object under "session", so every field it carries must be
        // serializable; the boolean returned is whatever the store's put reports.
        return Analytics.getInstance().put("session", this);
    }

    /**
     * Clears the preference flag, the stored user and the credentials before saving, so a later
     * restore brings back a logged-out session.
     */
    public boolean logout() {
        setLoggedIn(false);
        saveUser(null);
        SessionStore.setCredentials(null);
        return saveSession();
    }

    public static Session getSession(Context ctx) {
        if (instance == null) {
            // A cached copy is looked up only on the first call; if the store returns null, the
            // method falls through to a new empty Session.
            instance = (Session) Analytics.getInstance().get("session", CachePolicy.Factory.create());
        }
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public static FilterObject getFilterObject() {
        // On a miss a default FilterObject is created and stored at once, so the next call reads
        // it back instead of building another.
        FilterObject object = (FilterObject) Analytics.getInstance().get("filter_object", CachePolicy.Factory.create());
        if (object == null) {
            object = new FilterObject();
            saveFilterObject(object);
        }
        return object;
    }

    public static void saveFilterObject(FilterObject object) {
        Analytics.getInstance().put("filter_object", object);
    }

    public static User getUser() {
        return (User) Analytics.getInstance().get("user", CachePolicy.Factory.create());
    }

    public static void saveCategories(ArrayList<Category> list) {
        Analytics.getInstance().put("categories", list);
    }

    public static ArrayList<Category> getCategories() {
        return (ArrayList<Category>) Analytics.getInstance().get("categories",
                CachePolicy.Factory.create());
    }

    public static void setLoggedIn(boolean loggedIn) {
        // When nothing was saved, the preference getters fall back to false for logged_in and to 0
        // for pushID, splash_pos and login_type.
        Analytics.getPreferences(App.class).edit().putBoolean("logged_in", loggedIn).apply();
    }

    public static boolean isLoggedIn() {
        return Analytics.getPreferences(App.class).getBoolean("logged_in", false);
    }

    public static void setPushId(int pushId) {
        Analytics.getPreferences(App.class).edit().putInt("pushID", pushId).apply();
    }

    public static int getPushId() {
        return Analytics.getPreferences(App.class).getInt("pushID", 0);
    }

    public static void setShouldAnimate(boolean shouldAnimate) {
        Analytics.getPreferences(App.class).edit().putBoolean("should_animate", shouldAnimate).apply();
    }

    public static void saveAmenities(ArrayList<Highlight> list) {
        // The key is spelled "amneties" and getAmenities reads the same spelling, so both must
        // change together or stored lists can no longer be found.
        Analytics.getInstance().put("amneties", list);
    }

    public static ArrayList<Highlight> getAmenities() {
        return (ArrayList<Highlight>) Analytics.getInstance().get("amneties",
                CachePolicy.Factory.create());
    }

    public static void saveCurrencyUsd(Currency object) {
        Analytics.getInstance().put("currency_usd", object);
    }


    public static Currency getCurrencyUsd() {
        return (Currency) Analytics.getInstance().get("currency_usd", CachePolicy.Factory.create());
    }

    public static void saveCurrencies(ArrayList<Currency> list) {
        Analytics.getInstance().put("currencies", list);
    }

    public static ArrayList<Currency> getCurrencies() {
        return (ArrayList<Currency>) Analytics.getInstance().get("currencies",
                CachePolicy.Factory.create());
    }


    public static void setSplashPos(int pos) {
        Analytics.getPreferences(App.class).edit().putInt("splash_pos", pos).apply();

    }

    public static int getSplashPos() {
        return Analytics.getPreferences(App.class).getInt("splash_pos", 0);
    }

    public static void setLoginType(int loginType) {
        Analytics.getPreferences(App.class).edit().putInt("login_type", loginType).apply();

    }

    public static int getLoginType() {
        return Analytics.getPreferences(App.class).getInt("login_type", 0);
    }

    public static void saveUser(User user) {
        // logout passes null here to clear the stored user.
        Analytics.getInstance().put("user", user);
    }

    public static Session getInstance() {
        return instance;
    }
}
