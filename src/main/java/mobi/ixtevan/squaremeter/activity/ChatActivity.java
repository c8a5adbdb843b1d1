/*
 * Shows the user's chats as two swipeable tabs, received and sent, each an InboxFragment, in a
 * ViewPager that initHeader places in the header's centre. onResume posts refreshRunnable right
 * away and onPause removes it, so it only runs while the screen is visible. showTabs reads
 * receivedList and sentList, so both must be set before it runs. It builds a new adapter each
 * time, passing each fragment its list and a received/sent flag through arguments.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.adapter.TabFragmentAdapter;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.base.BaseFragment;
import mobi.ixtevan.squaremeter.fragment.InboxFragment;

public class ChatActivity extends BaseActivity {

    InboxFragment receivedFragment;
    InboxFragment sentFragment;
    ViewPager viewPager;
    TabFragmentAdapter pagerAdapter;
    /**
     * Raw lists that showTabs puts into the fragment arguments as Serializable values.
     */
    ArrayList receivedList;
    ArrayList sentList;
    /**
     * The runnable is built with this activity. The same instance is used for posting and
     * removing, so removeCallbacks in onPause can find it.
     */
    Runnable refreshRunnable = new ChatLoadRunnable(this);

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        initHeader();

        viewPager = (ViewPager) this.findViewById(R.id.chat_viewpager);
        receivedFragment = new InboxFragment();
        sentFragment = new InboxFragment();

        // Runs after the pager lookup, so setCenterLayout in initHeader now gets the ViewPager.
        // During the earlier call at the top of this method the field had not been assigned yet.
        initHeader();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_chat;
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setRightButton(getString(R.string.filter), R.color.dark_grey, null);
        header.setCenterLayout(viewPager);

    }
    @Override
    public void onPause() {

        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }
    @Override
    public void onResume() {

        super.onResume();
        // Posted without delay, so each return to the screen triggers an immediate load.
        postRefresh();
    }


    private void postRefresh() {
        handler.post(refreshRunnable);

    }

    // Builds the received/sent tabs from the loaded lists.
    final void showTabs() {


        Bundle argsReceived = new Bundle();
        Bundle argsSent = new Bundle();
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // A new adapter is created on every call. Setting it on the pager replaces the previous
        // one, with the same two fragment instances.
        pagerAdapter = new TabFragmentAdapter<BaseFragment>(getSupportFragmentManager());


        argsReceived.putSerializable(InboxFragment.ALL_CHAT_ARGUMENT, receivedList);
        // The flag tells each InboxFragment which direction it shows: true for received, false for
        // sent.
        argsReceived.putBoolean(InboxFragment.IS_RECEIVED, true);
        receivedFragment.setArguments(argsReceived);
        argsSent.putSerializable(InboxFragment.ALL_CHAT_ARGUMENT, sentList);
        argsSent.putBoolean(InboxFragment.IS_RECEIVED, false);
        sentFragment.setArguments(argsSent);
        fragments.add(receivedFragment);
        fragments.add(sentFragment);

        pagerAdapter.addFragment(fragments.get(0), getString(R.string.received));

        pagerAdapter.addFragment(fragments.get(1),getString(R.string.sent));

        viewPager.setAdapter(pagerAdapter);
        // The header's centre is set again after the pager has its adapter.
        header.setCenterLayout(viewPager);
    }

}
