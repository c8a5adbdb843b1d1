/*
 * Click handler for BannerPagerAdapter pages that opens the news screen with the adapter's whole
 * slide list.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.activity.NewsActivity;

class NewsClickListener2 implements View.OnClickListener {
    final BannerPagerAdapter adapter;

    NewsClickListener2(BannerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, NewsActivity.class);
        // NEW_TASK is added so the start does not depend on the adapter's context being an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_news", adapter.items);
        adapter.context.startActivity(intent);
    }
}
