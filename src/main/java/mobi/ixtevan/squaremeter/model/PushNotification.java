/*
 * Parses a push notification record into its ids, type, message, the user ids as one string, a
 * post id and a request time.
 */
package mobi.ixtevan.squaremeter.model;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

public class PushNotification extends JsonRecord {
    long dateRequested;
    int notificationId;
    int pushId;
    String type;
    String message;
    String userIds;
    /**
     * The constructor overwrites this 0 initializer with its optInt result.
     */
    int postId = 0;

    public PushNotification(JsonObject json) {
        super(json);
        notificationId = json.optInt("id");
        pushId = json.optInt("push_id");
        type = json.optString("type");
        message = json.optString("message");
        userIds = json.optString("user_ids");
        postId = json.optInt("post_id");
        dateRequested = json.optLong("date_requested");
    }

    public int getPostId() {
        return postId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getPushId() {
        return pushId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The primitive field is autoboxed, so the returned Long is never null.
     */
    public Long getDateRequested() {
        return dateRequested;
    }
}
