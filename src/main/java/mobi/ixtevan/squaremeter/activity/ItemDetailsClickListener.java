/*
 * Opens ItemDetailsActivity for the chat's item, passing the item with the chat owner attached and
 * a flag marking that the screen was opened from chat.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.view.View;

class ItemDetailsClickListener implements View.OnClickListener {
    final ChatHistoryActivity activity;

    ItemDetailsClickListener(ChatHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent itemIntent = new Intent(this.activity,
                ItemDetailsActivity.class);
        // The owner is set on chatItem itself before the item is put in the intent.
        this.activity.chatItem.setUser(this.activity.owner);
        itemIntent.putExtra("house_item", this.activity.chatItem);
        itemIntent.putExtra("is_from_chat_tag", true);
        this.activity.startActivity(itemIntent);
    }
}
