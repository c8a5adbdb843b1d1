/*
 * Opens the house item linked to a tapped notification. Only entries with a postId above zero
 * start a request; the rest ignore the tap. The item is fetched and shown by ItemDetailsCallback.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.PushNotification;
import mobi.ixtevan.squaremeter.network.ApiRequest;

class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Package-visible so ItemDetailsCallback can reach the fragment's context and start an
     * activity from it.
     */
    final FeaturedFragment owner;
    /**
     * Must be the list the adapter shows, so position picks the tapped notification; entries are
     * cast to PushNotification.
     */
    private final ArrayList items;

    ItemClickListener(FeaturedFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (((PushNotification) items.get(position)).getPostId() > 0) {
            ApiRequest request = ApiRequests.getItem(owner.context, ((PushNotification) items.get(position)).getPostId());
            request.setCallback(new ItemDetailsCallback(this, owner.getActivity()));
            request.start();
        }

    }
}
