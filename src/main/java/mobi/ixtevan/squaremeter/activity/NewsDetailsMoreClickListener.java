package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "More" button of a news item. It opens the banner's URL in an external viewer; the button is
 * shown only when that URL is non-empty.
 */
class NewsDetailsMoreClickListener implements View.OnClickListener {
    final NewsDetailsActivity activity;
    final String url;

    NewsDetailsMoreClickListener(NewsDetailsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
}
