/*
 * Represents a chat room about one listing, reading the item, owner and user ids and the
 * timestamps from one JSON record and building nested HouseItem, User and ChatMessage objects from
 * the same record. The last message is built only when its nested object is present, so
 * getLastMessage returns null for a room without one. The item, user and owner are built
 * unconditionally.
 */
package mobi.ixtevan.squaremeter.model;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.JsonRecord;

import org.json.JSONException;

public class Conversation extends JsonRecord {
    private int itemId;
    private int itemOwnerId;
    private int userId;
    private long createdAt;
    private long updatedAt;
    private ChatMessage lastMessage;
    private HouseItem item;
    private User user;
    private User owner;

    /**
     * Declares JSONException because the HouseItem constructor it calls declares it; any such
     * failure aborts building the whole conversation.
     */
    public Conversation(JsonObject object) throws JSONException {
        super(object);
        itemId = object.optInt("item_id");
        itemOwnerId = object.optInt("item_owner_id");
        userId = object.optInt("user_id");
        createdAt = object.optLong("created_at");
        updatedAt = object.optLong("updated_at");
        if (object.optNestedObject("last_message") != null) {
            lastMessage = new ChatMessage(object.optNestedObject("last_message"));
        }
        item = new HouseItem(object.optNestedObject("item"));
        user = new User(object.optNestedObject("user"));
        owner = new User(object.optNestedObject("owner"));
    }

    /**
     * The chat room's own id, which every caller sends as chat_room_id; the listing's id is item.
     */
    public int getChatRoomId() {
        return id;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public ChatMessage getLastMessage() {
        return lastMessage;
    }

    public HouseItem getItem() {
        return item;
    }

    public User getUser() {
        return user;
    }


    public User getOwner() {
        return owner;
    }

}
