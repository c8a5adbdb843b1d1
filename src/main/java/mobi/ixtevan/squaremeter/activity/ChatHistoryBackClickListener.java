/*
 * Holds the chat history activity so a click can reach its sendMessage directly, unlike
 * ChatHeaderClickListener, which reaches it through the header callback.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

/**
 * Send button handler that only calls sendMessage.
 */
class ChatHistoryBackClickListener implements View.OnClickListener {
    final ChatHistoryActivity activity;

    ChatHistoryBackClickListener(ChatHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendMessage();
    }
}
