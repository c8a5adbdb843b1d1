/*
 * Updates the image banner's page counter when the user lands on a new page; scroll progress and
 * scroll state changes are ignored.
 */
package mobi.ixtevan.squaremeter.activity;

import android.support.v4.view.ViewPager;

class ImageBannerPageListener implements ViewPager.OnPageChangeListener {

    final ImageBannerDetailsActvity activity;

    ImageBannerPageListener(ImageBannerDetailsActvity imageBannerDetailsActvity) {
        this.activity = imageBannerDetailsActvity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        //do nothing
    }

    @Override
    public void onPageSelected(int i) {
        // The update is posted to the activity's handler, so it runs after this callback returns
        // instead of inside it.
        activity.handler.post(new ImageBannerPageTask(this, i));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        //do nothing
    }
}
