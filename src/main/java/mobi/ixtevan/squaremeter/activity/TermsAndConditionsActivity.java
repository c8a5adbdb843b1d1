package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;
import android.webkit.WebView;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.network.ApiRequest;

/**
 * Shows the terms text requested from the server.
 */
public class TermsAndConditionsActivity extends BaseActivity {

    WebView webView;

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        super.initApiClient(savedInstanceState);
        // The web view is looked up in initApiClient, before loadTerms starts the request from
        // onReady.
        webView = (WebView) findViewById(R.id.web_view);
        initHeader();
    }

    @Override
    public void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        loadTerms();
    }

    public void loadTerms() {
        ApiRequest apiRequest = ApiRequests.getTermsConditions(context);
        // TermsLoadCallback gets this activity both as the context and as the screen that receives the
        // loaded terms.
        apiRequest.setCallback(new TermsLoadCallback(this, this));
        apiRequest.start();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setTitle(getString(R.string.settings_terms), R.color.dark_grey);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_terms_and_conditions;
    }
}
