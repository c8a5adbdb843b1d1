/*
 * Keeps the item details photo counter in step with the pager: each selected page posts a counter
 * update through the activity's handler, and scroll progress and state changes are ignored.
 */
package mobi.ixtevan.squaremeter.activity;

import android.support.v4.view.ViewPager;

class ItemDetailsPageListener implements ViewPager.OnPageChangeListener {

    final ItemDetailsActivity activity;

    ItemDetailsPageListener(ItemDetailsActivity itemDetailsActivity) {
        this.activity = itemDetailsActivity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        //do nothing
    }

    @Override
    public void onPageSelected(int i) {
        activity.handler.post(new ItemDetailsPageTask(this, i));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        //do nothing
    }
}
