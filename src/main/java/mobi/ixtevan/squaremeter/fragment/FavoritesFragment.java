/*
 * Shows the logged-in user's favorite houses as a paged list with pull-to-refresh, and lets the
 * user unfavorite a row after a confirmation. refreshFavorites builds a getFavorites request for
 * the current page and pageSize, and FeaturedListCallback handles the reply. setupAdapter either
 * builds the HouseAdapter once or feeds it the new list. onItemSelect stores the row in
 * selectedPosition and shows a confirm dialog; its positive button leads to toggleFavorite with
 * removeFromList set. Local broadcasts reset paging, clear the list or push a new filter, and a
 * missing login sends the user to LoginActivity.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.adapter.HouseAdapter;
import mobi.ixtevan.squaremeter.base.BaseScreen;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.User;
import mobi.ixtevan.squaremeter.dialog.ConfirmDialog.ConfirmBuilder;
import mobi.ixtevan.squaremeter.dialog.ConfirmDialog.ConfirmCallback;
import mobi.ixtevan.squaremeter.location.SelectListener;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;

public class FavoritesFragment extends BaseScreen implements ConfirmCallback, SelectListener {
    LoadMoreListView listView;
    ArrayList<HouseItem> favorites;
    SwipeRefreshLayout refreshLayout;
    HouseAdapter adapter;
    User user;
    /**
     * Row picked in onItemSelect and read again in onPositiveClick, so it must still index
     * favorites when the dialog is confirmed.
     */
    int selectedPosition;
    /**
     * Set only by the filter_update broadcast from Session, then handed to the adapter if one
     * exists.
     */
    FilterObject filter;

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        trackScreen("favorites");
        listView = (LoadMoreListView) findView(R.id.fragment_favorites_listview);
        setupHeader();

        refreshLayout = (SwipeRefreshLayout) findView(R.id.fragment_favorite_refreshlayout);
        refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.green));

        // These five actions are exactly the cases onLocalReceive switches on.
        registerBroadcast("forgotpass_broadcast");
        registerBroadcast("verify_mail_broadcast");
        registerBroadcast("filter_update_broadcast");
        registerBroadcast("home_fav_update_broadcast");
        registerBroadcast("update_favorites_from_list");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the tab becomes visible, a FeaturedRefreshRunnable is posted on the shared
            // handler with a 300 ms delay.
            handler.postDelayed(new FeaturedRefreshRunnable(this), 300);
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_favorites;
    }

    void refreshFavorites(boolean viewChanged) {
        // Stops any pull-to-refresh spinner first, even when no request ends up being sent.
        refreshLayout.setRefreshing(false);
        final ApiRequest request = ApiRequests.getFavorites(getActivity(), pageSize, page);
        request.setCallback(new FeaturedListCallback(this, getActivity()));
        request.setCacheFlags(false, false);

        // A request goes out only if nothing has loaded yet or the caller says the view changed. A
        // call with false after favorites is set builds the request but never starts it.
        if (favorites == null || viewChanged) {
            // The loader is suppressed for pending refreshes and for every page after the first.
            // For example, a page 3 load runs with setLoaderSuppressed(true).
            if (pendingRefresh || page > 1)
                request.setLoaderSuppressed(true);
            request.start();
        }
    }

    public void setupAdapter() {
        // The first call wires this fragment as action, select and page-load listener with
        // selection mode 2. Later calls only pass the new list and the session filter to
        // updateItems.
        if (adapter == null) {
            adapter = new HouseAdapter<>(getActivity(), favorites);
            adapter.setSelectionMode(2);
            adapter.setActionListener(this);
            adapter.setSelectListener(this);
            adapter.setPageLoadListener(this);
            listView.setEmptyView(findView(R.id.empty_view));
            listView.setAdapter(adapter);

        } else {
            adapter.updateItems(favorites, Session.getFilterObject());
        }
        // A new scroll listener is set on every call, whether the adapter was just built or
        // reused.
        listView.setOnScrollListener(new RefreshEnabledScrollListener(this));
    }

    @Override
    public void onItemAction(int position) {

    }

    /**
     * Toggles the favorite: it deletes it if the item is a favorite and
     * adds it otherwise. The id goes over as a string. When no user is logged in, the request is
     * never sent and the login screen opens instead.
     */
    private void toggleFavorite(final View view, HouseItem houseItem, boolean removeFromList, final int position) {
        final ApiRequest request;
        if (houseItem.isFavorite())
            request = ApiRequests.deleteFavorite(getContext(), houseItem.getId() + "");
        else
            request = ApiRequests.updateFavorite(getContext(), houseItem.getId() + "");

        // The callback receives the row view, position and removeFromList flag so it can act on
        // that row when the response arrives.
        request.setCallback(new FavoriteToggleCallback(this, getActivity(), houseItem, view, removeFromList, position));
        if (Session.isLoggedIn() && Session.getUser() != null) {
            request.start();
        } else {
            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
            startScreen(loginIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as a cancelled login, switches MainActivity to
        // tab 0.
        if (requestCode == ProfileFragment.REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            checkLoginAndRefresh();
        } else {
            ((MainActivity) getActivity()).selectTab(0);
        }
    }

    /**
     * Stores the session user in user. Login is started for a result so that
     * onActivityResult can retry the refresh.
     */
    public void checkLoginAndRefresh() {
        AppUtils.log("check login");
        user = Session.getUser();
        if (Session.isLoggedIn() && user != null) {
            // With false, the request starts only while favorites is still null.
            refreshFavorites(false);
        } else {
            final Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, ProfileFragment.REQUEST_LOGIN);
        }
    }

    @Override
    public void setupHeader() {
        super.setupHeader();
        header.setLeftHeaderLayout(true);
        header.setTitle(getString(R.string.menu_fav), R.color.dark_grey);
        header.setLogo(R.drawable.small_black_logo, null);
    }

    @Override
    protected void onLocalReceive(Context context, Intent intent) {
        // A null context returns before the base class sees the broadcast.
        if (context == null)
            return;
        super.onLocalReceive(context, intent);
        AppUtils.log("broadcast name__>favorites fragment");
        final Intent mainIntent;
        switch (intent.getAction()) {
            case "forgotpass_broadcast":
                mainIntent = new Intent(context, LoginActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startScreen(mainIntent);
                break;
            case "verify_mail_broadcast":
                mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startScreen(mainIntent);
                // The login check and refresh run right after MainActivity is started.
                checkLoginAndRefresh();
                break;
            case "filter_update_broadcast":
                filter = Session.getFilterObject();
                if (adapter != null)
                    adapter.setFilter(filter);
                break;

            case "home_fav_update_broadcast":
                // Clearing favorites makes the next refreshFavorites call send a request even with
                // viewChanged false. Nothing loads at this point.
                favorites = null;
                page = 1;
                pendingRefresh = false;
                break;

            case "update_favorites_from_list":
                // Resets to page 1 and reloads at once, with viewChanged true so the request is
                // always started.
                page = 1;
                pendingRefresh = false;
                refreshFavorites(true);
                break;
        }
    }

    /**
     * Called by the list's adapter when its last row is shown: loads the next page while the last
     * response said there are more.
     */
    @Override
    public void loadNextPage() {
        super.loadNextPage();
        // The flag is checked after super.loadNextPage and reset before the request, so each time
        // it is set it triggers one forced refresh.
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshFavorites(true);
        }
    }

    @Override
    public void onItemSelect(int position) {
        selectedPosition = position;
        ConfirmBuilder builder = new ConfirmBuilder(false, 0);
        builder.setMessage(getString(R.string.alert_unfavorite));
        builder.setPositiveText(getString(R.string.yes));
        builder.setNegativeText(getString(R.string.cancel));
        builder.show(getFragmentManager()).setTargetFragment(this, 0);
    }

    @Override
    public void onPositiveClick(int buttonId) {
        // The row view is built fresh from the adapter rather than taken from the list, and true
        // is passed for removeFromList.
        toggleFavorite(adapter.getView(selectedPosition, null, listView), favorites.get(selectedPosition), true, selectedPosition);
    }

    @Override
    public void onNegativeClick(int buttonId) {
        return;
    }

    @Override
    public void onDialogAction(int id) {
    }
}
