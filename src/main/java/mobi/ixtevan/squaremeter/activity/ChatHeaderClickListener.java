package mobi.ixtevan.squaremeter.activity;

import android.view.View;

/**
 * Send button handler set by ChatHeaderCallback. It only calls sendMessage.
 */
class ChatHeaderClickListener implements View.OnClickListener {
    final ChatHeaderCallback callback;

    ChatHeaderClickListener(ChatHeaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.activity.sendMessage();
    }
}
