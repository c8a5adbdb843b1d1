/*
 * Shows the payment options for a HouseItem passed in the intent, with a WebView for the payment
 * page. onReady calls setNoAutofill, which requests the options list and hands the reply to
 * PaymentOptionsResponseHandler. PaymentWebViewClient watches every URL the WebView loads: a
 * "status=complete" URL finishes with RESULT_OK, and a "status=error" URL hides the WebView. When
 * should_pay is false, the header offers a save-as-draft button. logoutUser sends a delete request
 * for the item's id. Back presses while the WebView is visible ask for confirmation first.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.adapter.CountryAdapter;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFListView;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.ui.SquareMeterHeader;

public class PaymentOptionsActivity extends BaseActivity {

    FFListView optionsList;
    View errorView;
    private FFTextView proceedButton, deletePostButton;
    WebView redirectWebView;
    private SquareMeterHeader header2;
    HouseItem paymentItem;
    CountryAdapter paymentOptionsAdapter;
    /**
     * False when the intent has no extras or no "should_pay" key; in that case initHeader adds the
     * save-as-draft button.
     */
    private boolean shouldPay;

    @Override
    public void onCreate2(Bundle savedBundle) {
        setTransitionAnimations(R.anim.slide_right_to_left_enter, R.anim.slide_right_to_left_exit, R.anim.slide_left_to_right_enter, R.anim.slide_left_to_right_exit);
        super.onCreate2(savedBundle);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paymentItem = (HouseItem) bundle.getSerializable("item");
            shouldPay = bundle.getBoolean("should_pay");
        }
    }


    @Override
    public void initApiClient(Bundle savedBundle) {
        super.initApiClient(savedBundle);
        header2 = (SquareMeterHeader) findViewById(R.id.header);
        optionsList = (FFListView) findViewById(R.id.payment_options_list_view);
        errorView = findViewById(R.id.error);
        proceedButton = (FFTextView) findViewById(R.id.proceed_to_payment_button);
        deletePostButton = (FFTextView) findViewById(R.id.delete_post_text_view);
        redirectWebView = (WebView) findViewById(R.id.redirect_web_view);

        // The client is installed before any page loads, so every navigation passes through
        // handleUrl.
        redirectWebView.setWebViewClient(new PaymentWebViewClient());


        // JavaScript is enabled for the payment pages shown in this WebView.
        redirectWebView.getSettings().setJavaScriptEnabled(true);


    }

    @Override
    public void onReady(Bundle savedBundle) {
        super.onReady(savedBundle);
        trackScreen("payment_options");
        initHeader();
        // Despite its name, setNoAutofill starts the payment-options request.
        setNoAutofill();
        errorView.setOnClickListener(new PaymentOptionsCloseClickListener(this));
        proceedButton.setOnClickListener(new PaymentSubmitClickListener(this));
        deletePostButton.setOnClickListener(new PaymentOptionsRetryClickListener(this));
    }


    @Override
    protected void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setTitle(getString(R.string.payment), R.color.dark_grey);
        if (!shouldPay)
            header.setRightButton(getString(R.string.save_as_draft), R.color.green, new PaymentOptionsDoneClickListener(this));
        header.setHeaderDivider(true);
    }

    public void setNoAutofill() {

        ApiRequest request = ApiRequests.getPaymentOptions(this);
        request.setCallback(new PaymentOptionsResponseHandler(this, this));
        request.start();
    }

    @Override
    public void onBackPressed() {
        // While the WebView is visible, back asks for confirmation. The positive button goes to
        // PaymentOptionsDialogListener and the negative one only closes the dialog. Once handleUrl
        // hides the WebView, back behaves normally again.
        if (redirectWebView.getVisibility() == View.VISIBLE) {

            new AlertDialog.Builder(context).setMessage(R.string.confirm_exit).setTitle(R.string.app_name).setPositiveButton(R.string.yes, new PaymentOptionsDialogListener(this)).setNegativeButton(R.string.no, null).show();
        } else
            super.onBackPressed();
    }

    @Override
    public int getLayoutId(Bundle savedBundle) {
        return R.layout.activity_payment_options;
    }

    final void logoutUser() {

        // The numeric id is turned into a String by concatenation, and the request's reply goes to
        // PaymentOptionsSuccessHandler.
        ApiRequest request = ApiRequests.deleteItem(this, paymentItem.getId() + "", 0);
        request.setCallback(new PaymentOptionsSuccessHandler(this, this));
        request.start();
    }

    /**
     * Both shouldOverrideUrlLoading overloads send the URL to handleUrl, so older and newer
     * WebView versions behave the same. onPageFinished calls it again, so a status URL loaded
     * without an override callback is still acted on.
     */
    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl().toString());
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showOverlayLoader();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideOverlayLoader();
            handleUrl(view, url);
        }

        // the payment page reports its outcome through a status parameter in the URL
        private boolean handleUrl(WebView view, String url) {
            if (url.contains("status=complete")) {
                setResult(RESULT_OK);
                finish();

            } else if (url.contains("status=error")) {
                redirectWebView.setVisibility(View.GONE);
            }
            return false;
        }
    }

}
