/*
 * Receives the messages response for FeaturedFragment and stores it in the owner's items. It
 * remembers the last message's push id in Session. The list is redrawn only when refresh is true.
 * When refresh is false, the only visible effect is the unread marker on the header image.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.MessagesResponse;
import mobi.ixtevan.squaremeter.network.CallbackRequest;

class FeaturedLoadCallback extends BaseCallback {
    private final FeaturedFragment owner;
    private final boolean refresh;

    FeaturedLoadCallback(FeaturedFragment owner, Activity activity, boolean refresh) {
        super(activity);
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(CallbackRequest<String> request) {
        super.onFailure(request);
    }

    @Override
    public void onResult(Object result, boolean fromCache) {
        MessagesResponse response = (MessagesResponse) result;

        owner.items = response.getMessages();
        // Flag the header icon as unread when the newest message is newer than the last one seen
        if (!refresh && owner.headerImage != null &&
                owner.items != null && owner.items.size() > 0 &&
                owner.items.get(owner.items.size() - 1).getPushId() > Session.getPushId()) {
            owner.headerImage.setImageResource(R.drawable.featured_unread);
        }

        // A null or empty list leaves the stored push id unchanged.
        if (owner.items != null && owner.items.size() > 0)
            Session.setPushId(owner.items.get(owner.items.size() - 1).getPushId());
        if (refresh)
            owner.showItems(owner.items);

    }

    @Override
    public void complete(Object object) {
        super.complete(object);
    }

    @Override
    public void onComplete() {

    }
}
