/*
 * Base for the app's fragments. onCreateView inflates getLayoutId into rootView, then
 * onViewCreated calls onViewCreated(Bundle) followed by onViewReady for subclass setup. A hidden
 * flag, changed only in onHiddenChanged, lets LocalReceiver drop broadcasts while hidden unless
 * the sender set update_if_hidden, as both broadcastAction methods can. Receivers added through
 * registerBroadcast live until onDestroyView, which also clears the handler and strips the view
 * tree. context follows attach and detach and is also cleared when the view is destroyed.
 */
package mobi.ixtevan.squaremeter.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import java.util.HashMap;

import mobi.ixtevan.squaremeter.App;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.location.Callback;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;
import mobi.ixtevan.squaremeter.ui.RecycleImageView;
import mobi.ixtevan.squaremeter.ui.SquareMeterHeader;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, Callback {

    protected boolean paused = false;
    public Handler handler = new Handler();
    /**
     * Starts true and changes only in onHiddenChanged, so a fragment that is never shown or hidden
     * through a transaction keeps skipping broadcasts without update_if_hidden=true.
     */
    protected boolean hidden = true;
    /**
     * Paging starts at page 1 with 12 items per page, apart from BaseActivity's defaults of 1 and
     * 20.
     */
    public int page = 1;
    protected int pageSize = 12;
    public SquareMeterHeader header;
    public boolean loading = false;
    /**
     * Set from the last page response: another page is waiting to be loaded.
     */
    public boolean pendingRefresh = false;
    /**
     * Context taken on attach or from the inflater; set to null when released.
     */
    public Context context;

    /**
     * The root {@link View} inflated from {@link #getLayoutId(Bundle)}.
     */
    protected View rootView;

    /**
     * Returns the layout id inflated as the fragment's root view.
     */
    public abstract int getLayoutId(Bundle savedInstanceState);

    /**
     * rootView is set only in onCreateView, so this works from that point on.
     */
    protected final View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Needs the fragment attached, since the tracker comes from getActivity's application.
     */
    protected void trackScreen(String screenName) {
        com.google.android.gms.analytics.Tracker tracker = ((App) getActivity().getApplication()).getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDestroyView() {
        // Teardown runs while the fragment is still attached, so unregisterReceivers can still use
        // getContext; context is set to null only after super.
        this.handler.removeCallbacksAndMessages(null);
        recycleViews(rootView);
        unregisterReceivers();
        super.onDestroyView();
        this.context = null;
    }

    /**
     * Called from onActivityCreated once the host activity exists; the default keeps the keyboard
     * hidden, and subclasses can override it.
     */
    public void setupWindow(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void onViewReady(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWindow(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the context from onAttach; after onDestroyView has set it to null, a recreated
        // view fills it again from the inflater.
        if (context == null)
            context = inflater.getContext();
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds rootView itself.
        rootView = inflater.inflate(getLayoutId(savedInstanceState), container, false);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    public void onViewCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated(Bundle) always runs before onViewReady.
        onViewCreated(savedInstanceState);
        onViewReady(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    protected void setupHeader() {
        header = (SquareMeterHeader) findView(R.id.header);
    }

    /**
     * onAttach always overwrites context, while onCreateView fills it only when it is null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void loadNextPage() {

    }

    protected void showLoading(LoadMoreListView listView) {
        listView.showFooter();
    }

    public void hideLoading(LoadMoreListView listView) {
        listView.hideFooter();
    }

    /**
     * As an inner class, it reads the fragment's current hidden flag each time a broadcast
     * arrives.
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean updateIfHidden = intent.getBooleanExtra("update_if_hidden", false);
                // While hidden, a broadcast is skipped unless it carries update_if_hidden=true.
                // While shown, every broadcast is processed.
                if (hidden && !updateIfHidden) return;
                onLocalReceive(context, intent);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    public HashMap<String, LocalReceiver> receivers;

    /**
     * Needs an attached fragment, because it uses getContext. The receiver is kept by action in
     * receivers and stays registered until onDestroyView, even while the fragment is hidden or
     * paused.
     */
    protected void registerBroadcast(String action) {
        LocalReceiver receiver = new LocalReceiver();
        if (receivers == null) receivers = new HashMap<>();
        receivers.put(action, receiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                receiver,
                new IntentFilter(action)
        );
    }

    protected void unregisterReceivers() {
        // If an unregister call throws, the exception is logged and receivers is not reset.
        try {
            if (receivers != null && receivers.size() > 0) {
                for (LocalReceiver receiver : receivers.values()) {
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
                            receiver
                    );
                }
            }
            // Resetting to null lets a later registerBroadcast start a fresh map.
            receivers = null;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Uses getActivity, so it needs an attached fragment; updateIfHidden decides whether hidden
     * fragments that receive the broadcast react.
     */
    public void broadcastAction(String action, boolean updateIfHidden) {
        Intent intent = new Intent(action);
        intent.putExtra("update_if_hidden", updateIfHidden);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    protected void onLocalReceive(Context context, Intent intent) {

    }

    protected void startScreen(Intent intent) {
        startActivity(intent);
    }

    /**
     * Same teardown as in BaseActivity, but null-safe, with a catch at every level. A failure on
     * one view skips the rest of that view's cleanup, while its siblings are still processed.
     */
    protected void recycleViews(View view) {
        try {
            if (view == null) return;
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
                view.setBackgroundResource(0);
            }
            if (view instanceof RecycleImageView) {
                ((RecycleImageView) view).setImageBitmap(null);
            } else if (view instanceof FFImageView) {
                ((FFImageView) view).setImageBitmap(null);
                ((FFImageView) view).setLoadingListener(null);
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;

                for (int i = 0; i < group.getChildCount(); i++) {
                    recycleViews(group.getChildAt(i));
                }


                // AdapterView cannot be emptied with removeAllViews, so adapter-backed groups only
                // lose their adapter.
                if (view instanceof AdapterView || view instanceof ViewPager) {
                    if (view instanceof AdapterView) {
                        ((AdapterView) view).setAdapter(null);
                    } else if (view instanceof ViewPager) {
                        ((ViewPager) view).setAdapter(null);
                    }
                } else {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * True when the fragment has no context, no root view or no activity, or its activity is
     * finishing; check it before touching views from delayed or asynchronous work.
     */
    public boolean isUnusable() {
        return getContext() == null || rootView == null || getActivity() == null || getActivity().isFinishing();
    }
}
