/*
 * Holds one chat message, filled either from a JSON record, including nested sender and recipient
 * users, or from just the text and the sender id.
 */
package mobi.ixtevan.squaremeter.model;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

public class ChatMessage extends JsonRecord {
    private int chatRoomId;
    private int fromUserId;
    private int toUserId;
    private long createdAt;
    private long updatedAt;
    private String content;
    private int read;
    private String type;
    private User fromUser;
    private User toUser;

    public ChatMessage(JsonObject json) {
        super(json);
        chatRoomId = json.optInt("chat_room_id");
        fromUserId = json.optInt("from_user_id");
        toUserId = json.optInt("to_user_id");
        read = json.optInt("read");
        createdAt = json.optLong("created_at");
        updatedAt = json.optLong("updated_at");
        type = json.optString("type");
        content = json.optString("content");
        fromUser = new User(json.optNestedObject("from_user"));
        toUser = new User(json.optNestedObject("to_user"));
    }

    /**
     * Passes null to the parent and sets only content and fromUserId; every other field keeps its
     * Java default, so the ids and read are 0, the timestamps are 0, and the type and both users
     * are null.
     */
    public ChatMessage(String msg, int userId) {
        super(null);
        content = msg;
        fromUserId = userId;
    }


    public int getFromUserId() {
        return fromUserId;
    }

    public String getContent() {
        return content;
    }

    public int getRead() {
        return read;
    }

    public long getCreatedAt() {
        return createdAt;
    }


}
