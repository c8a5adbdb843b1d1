/*
 * Opens NewsDetailsActivity for one news item when its row is clicked.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.activity.NewsDetailsActivity;
import mobi.ixtevan.squaremeter.model.Slide;

class NewsClickListener implements View.OnClickListener {
    NewsClickListener(NewsAdapter adapter, Slide item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, NewsDetailsActivity.class);
        // The Slide travels as an intent extra under the key "extra_news_details", which the
        // details screen must read back with the same key.
        i.putExtra("extra_news_details", item);
        adapter.context.startActivity(i);
    }

    final NewsAdapter adapter;
    final Slide item;
}
