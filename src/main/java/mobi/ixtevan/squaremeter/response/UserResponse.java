/*
 * Builds a User from a reply's "user" object, stores that user's id through SessionStore as a
 * string, and reads a validation flag and three counters for posts, favorites and views. The id is
 * stored as soon as the reply is parsed, so session state changes as a side effect of handling
 * this response.
 */
package mobi.ixtevan.squaremeter.response;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.location.SessionStore;
import mobi.ixtevan.squaremeter.model.User;

/**
 * Container for the user response.
 */
public class UserResponse extends PagedResult {
    User user;
    private int shouldValidate;
    private int numberOfPosts;
    private int numberOfFavorites;
    private int numberOfViews;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        user = new User(response.optNestedObject("user"));
        // Concatenating with an empty string turns the id into its text form, so 42 becomes "42".
        SessionStore.storeUserId(""+user.getId());
        shouldValidate = response.optInt("should_validate");
        // The three counters fall back to 0 when their keys are missing.
        numberOfPosts = response.optInt("numberOfPosts", 0);
        numberOfFavorites = response.optInt("numberOfFavorites", 0);
        numberOfViews = response.optInt("numberOfViews", 0);
    }

    public int getShouldValidate() {
        return shouldValidate;
    }

    public User getUser() {
        return user;
    }

    public int getNumberOfPosts() {
        return numberOfPosts;
    }

    public int getNumberOfFavorites() {
        return numberOfFavorites;
    }

    public int getNumberOfViews() {
        return numberOfViews;
    }
}
