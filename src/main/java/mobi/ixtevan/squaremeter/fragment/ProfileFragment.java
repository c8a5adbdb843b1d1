/*
 * Shows the logged-in user's profile: a header with the name, post, view and favorite counts, a
 * photo, and a paged list of the user's own items that can be edited or paid for. Loading starts
 * when the fragment is shown. onHiddenChanged posts ProfileLoadRunnable, which calls checkLogin,
 * which either opens LoginActivity or starts the profile and posts requests. ProfileInfoCallback
 * and ProfileLoadCallback write their results into this fragment's package-visible fields (user,
 * items, profileLoaded, page, pendingRefresh) and then update the views. Child screens report back
 * through onActivityResult, and local broadcasts reset state or redirect to other screens.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.EditItemActivity;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.adapter.HouseAdapter;
import mobi.ixtevan.squaremeter.base.BaseScreen;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.Profile;
import mobi.ixtevan.squaremeter.model.User;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFLinearLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.location.ItemActionListener;

/**
 *	profile fragment
 *
 */
public class ProfileFragment extends BaseScreen implements ItemActionListener
{
    FFTextView postsText;
    FFTextView viewsText;
    FFTextView favoritesText;
    FFTextView editProfileText;
    FFTextView addText;
    FFTextView termsText;

    LoadMoreListView listView;
    FFImageView profileImage;
    FFLinearLayout bottomLayout;
    /**
     * Taken from Session in checkLogin and replaced by each profile response.
     * EditProfileClickListener passes it to EditProfileActivity.
     */
    User user;

    HouseAdapter adapter;
    /**
     * Null until the first posts response arrives, and loadPosts treats null as never loaded, so
     * it always requests then. A page 1 response replaces the list; later pages append to it.
     */
    ArrayList<HouseItem> items;

    SwipeRefreshLayout refreshLayout;

    private boolean loggedIn = false;
    private boolean loading = false;
    /**
     * Set by ProfileInfoCallback and cleared by the profile update broadcast. While it is true,
     * loadProfile sends a request only when forced.
     */
    boolean profileLoaded = false;

    boolean canLoadMore = true;

    int scrollOffset = 0;

    /**
     * SettingsFragment also uses this code for its own login screen.
     */
    public static int REQUEST_LOGIN = 1;
    /**
     * Shared by the edit-item screen and the payment screen opened from the pay dialog, so a
     * successful result from either reloads the profile and the first page.
     */
    public static int REQUEST_EDIT_ITEM = 2;
    public static int REQUEST_EDIT_PROFILE = 3; //request code for profile editing
    /**
     * Refreshed in checkLogin and on the filter broadcast, and passed to the adapter when items
     * are updated.
     */
    private FilterObject filter;

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        trackScreen("profile");
    }

    @Override
    public void onViewCreated(Bundle info)
    {
        //initialize layouts
        postsText = (FFTextView) findView(R.id.fragment_profile_posts_values_txt);
        viewsText = (FFTextView) findView(R.id.fragment_profile_views_values_txt);
        favoritesText = (FFTextView) findView(R.id.fragment_profile_favorites_values_txt);
        editProfileText = (FFTextView) findView(R.id.fragment_profile_edit_prof_txt);
        addText = (FFTextView) findView(R.id.fragment_profile_add_txt);
        termsText = (FFTextView) findView(R.id.fragment_profile_terms_txt);
        listView = (LoadMoreListView) findView(R.id.fragment_profile_listview);

        profileImage = (FFImageView) findView(R.id.fragment_profile_img);
        bottomLayout = (FFLinearLayout) findView(R.id.fragment_profile_bottom_layout);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.fragment_profile_refreshlayout);


        // The title stays empty until a user is known; ProfileInfoCallback sets it once the
        // profile arrives.
        setupHeader();
        addText.setOnClickListener(new AddPropertyClickListener(this));
        refreshLayout.setOnRefreshListener(new ProfileRefreshListener(this));
        registerBroadcast("forgotpass_broadcast");
        registerBroadcast("add_item_broadcast");
        registerBroadcast("verify_mail_broadcast");
        registerBroadcast("filter_update_broadcast");
        registerBroadcast("profile_update_broadcast");
        setupTermsText(); //special behavior for the text explaining terms
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    public void checkLogin()
    {
        AppUtils.log("check login");

        //verifies if the user is logged in and sets the initial state of profile
        user = Session.getUser();
        filter = Session.getFilterObject();

        // A missing user or a cleared login flag both open LoginActivity. A successful login comes
        // back through onActivityResult and calls checkLogin again.
        if (user == null || !Session.isLoggedIn()) {
            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(loginIntent, REQUEST_LOGIN);

        } else {

            //in this method, all API requests are made when we are sure that we have a logged in user
            loadPosts(false);
            // Neither call is forced: posts load only while items is null and the profile only
            // while profileLoaded is false, so showing the fragment again reuses loaded data.
            loadProfile(false);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }


    @Override
    public void onHiddenChanged(boolean isHidden)
    {
        super.onHiddenChanged(isHidden);
        if (!isHidden){
            // Each time the fragment is shown, checkLogin runs after a 300 ms delay on the
            // inherited handler instead of at once.
            handler.postDelayed(new ProfileLoadRunnable(ProfileFragment.this), 300);
        }
        AppUtils.log("is hidden" + isHidden);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is the code AddPropertyClickListener uses. Any result, even a cancel, resets to
        // page 1 and reloads both. The chain below does not match 4, so only this block runs for
        // it.
        if (requestCode == 4) {
            //add property result
            page = 1;
            loadProfile(true);
            loadPosts(true);
        }

        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) //login result
        {
            checkLogin(); //check the login after returning from LoginActivity
        } else if (requestCode == REQUEST_EDIT_ITEM) {
            if (resultCode == Activity.RESULT_OK) {

                // page must be reset before loadPosts, which reads it when building the request. A
                // page 1 response then replaces the list instead of appending.
                page = 1;
                loadProfile(true);
                loadPosts(true); //load posts when returning from item edit activity
            }
        } else if (requestCode == REQUEST_EDIT_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                loadProfile(true); //load profile data when returning from EditProfileActivity
            }
        }

    }


    /**
     * When a list already exists, the request only starts if force is set. Pages after the first
     * are requested with the loader suppressed.
     */
    public void loadPosts(boolean force)
    {
        // Stops any swipe-refresh spinner, whether or not the request below is started.
        refreshLayout.setRefreshing(false);

        //load posts
        ApiRequest req = ApiRequests.getMyItems(getActivity(), pageSize, page);

        // ProfileLoadCallback fills items, advances page and pendingRefresh, and then calls
        // setupAdapter.
        req.setCallback(new ProfileLoadCallback(this, getActivity()));
        if (this.items == null) {
            req.start();
        } else if (force) {
            // Later pages come from loadNextPage, which calls showLoading on the list first, so
            // the request's own loader is turned off.
            if (page > 1) {
                req.setLoaderSuppressed(true);
            }
            req.start();
        }
    }

    /**
     * setup adapter for list of items
     */
    public void setupAdapter()
    {
        // The first call builds the adapter, empty view, footer and scroll listener. Later calls
        // only pass the new items and the current filter to the existing adapter.
        if (this.adapter == null) {
            adapter = new HouseAdapter<HouseItem>(context, this.items, 1, Session.getFilterObject(), this);
            adapter.setActionListener(this);
            View emptyView = findView(R.id.empty_view);
            TextView noContentTxt = (TextView) findView(R.id.item_no_content_textview);
            // The empty text and the footer are padded by bottomLayout's height at this moment. If
            // that layout has not been measured yet, its height is 0 and no padding is added.
            noContentTxt.setPadding(noContentTxt.getPaddingLeft(), noContentTxt.getPaddingTop(), noContentTxt.getPaddingRight(), bottomLayout.getHeight());

            listView.setEmptyView(emptyView);
            listView.setAdapter(adapter);
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_footer, null);

            LinearLayout view = (LinearLayout) v.findViewById(R.id.item_footer_top_layout);
            view.setPadding(0, bottomLayout.getHeight(), 0, 0);
            listView.addFooterView(v);
            // Enables swipe-to-refresh only while the list is at its top.
            listView.setOnScrollListener(new ProfileScrollListener(this));
        } else {

            //updates the adapter items
            adapter.updateItems(items, filter);
        }
    }

    /**
     * load current user's profile
     *
     * @param force reload even if the profile was already loaded
     */
    void loadProfile(boolean force)
    {
        //load profile info
        Session.getLoginType();
        // The request is built on every call but sent only if no profile is loaded yet or force is
        // set.
        ApiRequest req = ApiRequests.getProfile(getContext());
        req.setCallback(new ProfileInfoCallback(this, getActivity()));
        if (!profileLoaded) {
            req.start();
        } else if (force) {
            req.start();
        }

    }


    /**
     * set the click for sub string of the terms text
     */
    private void setupTermsText()
    {
        // The span runs from a fixed character offset to the end of the combined text: 31 when the
        // language is "ar", 45 otherwise. These offsets must fit the translated strings. Otherwise
        // the link covers the wrong characters, or setSpan throws when the offset is past the text
        // length.
        SpannableString spanString = new SpannableString(getString(R.string.profile_terms_sub_1) + " " + getString(R.string.profile_terms_sub_2));
        ClickableSpan clickSpan = new TermsClickableSpan(this);
        if (AppUtils.getLanguage().equals("ar")) {
            spanString.setSpan(clickSpan, 31, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {

            spanString.setSpan(clickSpan, 45, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        termsText.setText(spanString);
        // LinkMovementMethod makes the ClickableSpan respond to taps. The transparent highlight
        // hides the color shown while it is pressed.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The adapter calls this when the last row shows. pendingRefresh is set from the last
     * response's hasMore, and page has already moved forward. This call therefore fetches the next
     * page and appends it.
     */
    @Override
    public void loadNextPage()
    {
        super.loadNextPage();
        // The flag is cleared before the request, so further calls while the request is in flight
        // start nothing; ProfileLoadCallback sets it again from hasMore. Example: after page 1
        // with hasMore true, page is 2. This call fetches page 2, and its response appends the
        // items and moves page to 3.
        if (pendingRefresh) {

            pendingRefresh = false;
            showLoading(listView);
            loadPosts(true);
        }
    }

    @Override
    public void onStop()
    {

        super.onStop();
    }


    @Override
    public void setupHeader()
    {
        super.setupHeader();
        header.setLeftHeaderLayout(true);
        header.setHeaderDivider(true);
        String name = "";
        // Falls back to an empty title when no user or profile is known yet.
        if (user != null && user.getProfile() != null) {
            Profile p = user.getProfile();
            name = p.getFirstName() + " " + p.getLastName();
        }
        header.setTitle(name, R.color.dark_grey);
        header.setRightButton(R.drawable.chat_empty, new ChatClickListener(this));
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState)
    {
        return R.layout.fragment_profile;
    }

    @Override
    protected void onLocalReceive(Context context, Intent intent)
    {
        // A broadcast with a null context is ignored entirely, including the base class handling.
        if(context!=null){
            super.onLocalReceive(context, intent);
            AppUtils.log("broadcast name__>profile fragment");
            switch (intent.getAction())
            {
                case "forgotpass_broadcast":
                    // SINGLE_TOP with CLEAR_TOP reuses an existing LoginActivity and closes the
                    // activities above it, instead of stacking a new one.
                    Intent  loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    break;
                // Only the base class call above handles this action. Reloading after an add goes
                // through onActivityResult with code 4.
                case "add_item_broadcast":
                    break;
                case "verify_mail_broadcast":
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    // After MainActivity comes to the front, the login check runs again, so the
                    // profile and posts load if Session now holds a logged-in user.
                    checkLogin();
                    break;
                case "filter_update_broadcast":
                    // The new filter is stored even when there is no adapter yet; setupAdapter
                    // later passes it to updateItems.
                    filter = Session.getFilterObject();
                    if (adapter != null) {

                        adapter.setFilter(filter);
                    }
                    break;
                case "profile_update_broadcast":
                    // The next checkLogin loads the profile again.
                    profileLoaded = false;
                    break;

            }


        }


    }

    @Override
    public void onItemAction(int position)
    {
        // Nothing happens without a session user. An item whose paid value is -1 gets a pay prompt
        // instead of the editor: Pay opens the payment screen, and Cancel only closes the dialog.
        if (Session.getUser() != null) {
            if (items.get(position).getPaid() == -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

                builder.setCancelable(true)
                        .setMessage(R.string.pay_to_edit_message)
                        .setPositiveButton(R.string.pay, new PayClickListener(ProfileFragment.this, position))
                        .setNegativeButton(R.string.cancel, new CancelClickListener(ProfileFragment.this));


                AlertDialog dialog = builder.create();
                dialog.show();
            } else {

                //edit item requires that a user is logged in
                Intent myIntent = new Intent(getContext(), EditItemActivity.class);

                // The editor returns under REQUEST_EDIT_ITEM, and a successful result reloads the
                // profile and page 1.
                myIntent.putExtra("item", items.get(position));
                startActivityForResult(myIntent, REQUEST_EDIT_ITEM);
            }

        }
    }

}
