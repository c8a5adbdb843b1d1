/*
 * Shows the details of one Slide passed in the "extra_news_details" intent extra: its title, its
 * HTML description rendered in a WebView, and its main image. A "more" button is visible only when
 * the slide's banner carries a non-empty URL, and that URL is handed to
 * NewsDetailsMoreClickListener.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.model.Slide;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFTextView;

public class NewsDetailsActivity extends BaseActivity {
    Slide news;
    WebView webView;
    FFImageView imageView;
    FFTextView titleView, moreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onCreate2(Bundle savedBundle) {
        setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.slide_left_to_right_enter, R.anim.slide_left_to_right_exit);
        super.onCreate2(savedBundle);
        // initApiClient reads title, description, banner and image from this object, so it must be
        // set before initApiClient runs.
        news = (Slide) getIntent().getSerializableExtra("extra_news_details");
    }

    @Override
    public void initApiClient(Bundle savedBundle) {

        super.initApiClient(savedBundle);
        trackScreen("banner_detail");
        initHeader();

        titleView = (FFTextView) findViewById(R.id.activity_news_details_title);
        webView = (WebView) findViewById(R.id.activity_news_details_desc);
        moreButton = (FFTextView) findViewById(R.id.activity_news_details_more);
        imageView = (FFImageView) findViewById(R.id.activity_news_details_image);

        DisplayImageOptions options = AppUtils.getImageOptions(R.drawable.placeholder_big);
        titleView.setTextOrGone(news.getTitle());
        // The description is loaded as HTML text with an empty base URL, the "utf8" encoding and
        // no history URL.
        webView.loadDataWithBaseURL("", news.getDescription(), "text/html", "utf8", null);
        // getBanner must return an object here; a null or empty URL hides the button.
        String url = news.getBanner().getUrl();
        if (url != null && !url.equals(""))
            moreButton.setVisibility(View.VISIBLE);
        else
            moreButton.setVisibility(View.GONE);
        // The listener is attached even when the button is hidden, and it receives the same url,
        // which may be null.
        moreButton.setOnClickListener(new NewsDetailsMoreClickListener(this, url));
        imageView.displayImage(news.getImageMain(), options);

    }


    @Override
    public int getLayoutId(Bundle savedBundle) {
        return R.layout.activity_news_details;
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setHeaderDivider(true);
        header.setTitle(getString(R.string.news_title), R.color.dark_grey);
        header.setLogo(R.drawable.small_black_logo, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resource id 0 clears the image view's drawable when the screen is destroyed.
        imageView.setImageResource(0);
    }
}
