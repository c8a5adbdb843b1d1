/*
 * Click handler for ItemBannerPagerAdapter pages shown inside ItemDetailsActivity. It opens the
 * full-screen image gallery at the tapped position and asks the host to blur. Each call reads the
 * activity from the adapter's weak reference and casts it to ItemDetailsActivity, so the activity
 * must still be alive and must be an ItemDetailsActivity.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import mobi.ixtevan.squaremeter.activity.ImageBannerDetailsActvity;
import mobi.ixtevan.squaremeter.activity.ItemDetailsActivity;

class ItemBannerClickListener implements View.OnClickListener {
    final ItemBannerPagerAdapter adapter;
    final int position;

    ItemBannerClickListener(ItemBannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent((Context) adapter.activityRef.get(), ImageBannerDetailsActvity.class);
        // The whole image list is passed with the index, so the gallery can page through every
        // image starting at the tapped one.
        intent.putExtra("argument_images", adapter.items);
        intent.putExtra("argument_position", position);

        ((Activity) adapter.activityRef.get()).startActivity(intent);

        ((ItemDetailsActivity) adapter.activityRef.get()).applyBlur(position);
    }
}
