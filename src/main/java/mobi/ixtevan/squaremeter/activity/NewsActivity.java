/*
 * Shows a list of Slide items handed over in the "extra_news" intent extra, using a NewsAdapter on
 * a LoadMoreListView, with no network request. onCreate2 reads the list, initApiClient binds the
 * view, header and adapter, and onDestroy unhooks them.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.adapter.NewsAdapter;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.model.Slide;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;

public class NewsActivity extends BaseActivity {

    ArrayList<Slide> newsList;
    NewsAdapter newsAdapter;
    LoadMoreListView listView;

    @Override
    public void initApiClient(Bundle savedBundle) {
        super.initApiClient(savedBundle);
        listView = (LoadMoreListView) findViewById(R.id.activity_news_listview);

        initHeader();
        showNews();
        trackScreen("banners");
    }

    @Override
    public void onCreate2(Bundle savedBundle) {
        setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.slide_left_to_right_enter, R.anim.slide_left_to_right_exit);
        super.onCreate2(savedBundle);
        // The extra is cast without a check; when it is absent, newsList is null and that null is
        // handed to the adapter.
        newsList = (ArrayList<Slide>) getIntent().getSerializableExtra("extra_news");
    }

    @Override
    public int getLayoutId(Bundle savedBundle) {
        return R.layout.activity_news;
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setHeaderDivider(true);
        header.setTitle(getString(R.string.news_title), R.color.dark_grey);
        header.setLogo(R.drawable.small_black_logo, null);
    }

    private void showNews() {
        newsAdapter = new NewsAdapter<>(context, newsList);
        listView.setAdapter(newsAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is detached from the list view and given null items before the fields are
        // cleared, so neither the view nor the adapter is left pointing at the slides.
        listView.setAdapter(null);
        newsAdapter.setItems(null);
        newsAdapter = null;
        newsList = null;
    }
}
