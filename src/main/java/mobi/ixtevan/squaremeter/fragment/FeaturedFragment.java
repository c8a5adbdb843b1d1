/*
 * Shows push notification messages fetched from the server in a list with pull-to-refresh.
 * loadItems starts a request on resume, whenever the screen is unhidden and on each swipe, always
 * with refresh true. FeaturedLoadCallback stores the messages in items and then calls showItems.
 * showItems builds the adapter and empty view the first time and only swaps the data after that.
 * headerImage is supplied from outside and is read by the callback to flag unread messages.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.adapter.FeaturedAdapter;
import mobi.ixtevan.squaremeter.base.BaseScreen;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.PushNotification;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;

public class FeaturedFragment extends BaseScreen {


    /**
     * Replaced by each load and by FeaturedLoadCallback, so it holds the latest message list.
     */
    ArrayList<PushNotification> items = new ArrayList<>();

    FeaturedAdapter adapter;
    LoadMoreListView listView;
    /**
     * Set through setHeaderImage and may stay null, in which case FeaturedLoadCallback skips the
     * unread marker.
     */
    FFImageView headerImage;
    SwipeRefreshLayout refreshLayout;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_featured;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        trackScreen("featured");
        setupHeader();
        listView = (LoadMoreListView) findView(R.id.featuredList);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    protected void setupHeader() {
        super.setupHeader();
        header.setLeftHeaderLayout(true);
        header.setTitle(getString(R.string.menu_featured), R.color.dark_grey);
        header.setLogo(R.drawable.small_black_logo, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing and hiding a fragment does not trigger onResume, so the reload on becoming
        // visible is done here.
        super.onHiddenChanged(hidden);
        if (!hidden)
            loadItems(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setHeaderImage(FFImageView headerImage) {
        this.headerImage = headerImage;
    }


    /**
     * Every call starts a new request. refresh becomes the callback's refresh flag, which also
     * decides whether the results are displayed.
     */
    public void loadItems(boolean refresh) {
        items = new ArrayList<>();
        if (items != null) {
            items.clear();
        }
        ApiRequest request = ApiRequests.getMessages(getActivity());
        request.setCallback(new FeaturedLoadCallback(this, getActivity(), refresh));
        // shouldCache comes from the base screen; when it is set, the request runs with its loader
        // suppressed.
        if (shouldCache) {
            request.setLoaderSuppressed(true);
        }
        request.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadItems(true);
    }


    public void showItems(final ArrayList<PushNotification> items) {
        // Results can arrive after the fragment has lost its activity or while the activity is
        // finishing, and then nothing is touched.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Stops the swipe spinner that RefreshListener started.
        refreshLayout.setRefreshing(false);

        // The adapter, empty view and its "no notifications" text are set up once; later calls
        // only hand the adapter the new list.
        if (adapter == null) {
            adapter = new FeaturedAdapter(context, items);
            View emptyView = findView(R.id.empty_view);
            TextView emptyText = (TextView) emptyView.findViewById(R.id.item_no_content_textview);
            emptyText.setText(getString(R.string.no_notifications_found));
            listView.setEmptyView(emptyView);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
        // A new click listener is made on each call so that click positions index the list just
        // shown.
        listView.setOnItemClickListener(new ItemClickListener(this, items));
        listView.setOnScrollListener(new LoadMoreScrollListener(this));

    }


}
