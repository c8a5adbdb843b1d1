/*
 * Shows the terms text from the server as HTML in the terms screen's WebView, then makes two
 * images visible.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.view.View;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.response.TermsResponse;

class TermsLoadCallback extends BaseCallback {
    final TermsAndConditionsActivity activity;

    TermsLoadCallback(TermsAndConditionsActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean fromCache) {
        TermsResponse termsResponse = (TermsResponse) response;
        // With a null base URL, loadDataWithBaseURL uses about:blank, so relative links in the
        // terms HTML do not resolve against any server.
        this.activity.webView.loadDataWithBaseURL(null, termsResponse.getTermsDescription(),
                "text/html", "utf-8", null);
        // The images appear only after a result; onComplete leaves them as they were.
        activity.findViewById(R.id.image1).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.image2).setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {

    }
}
