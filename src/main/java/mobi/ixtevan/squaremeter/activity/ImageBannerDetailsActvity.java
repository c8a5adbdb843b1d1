/*
 * Shows a swipeable set of item images that opens at a chosen position. onCreate2 reads the images
 * and the start index from the intent. initApiClient binds the pager, the indicator and the page
 * label, then calls setupPager, which wires the adapter, a page transformer, the indicator and a
 * page listener. onDestroy detaches the adapter and drops the held references.
 */
package mobi.ixtevan.squaremeter.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.adapter.ItemBannerPagerAdapter;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.model.ItemImage;
import mobi.ixtevan.squaremeter.ui.BannerPageTransformer;
import mobi.ixtevan.squaremeter.ui.CirclePageIndicator;
import mobi.ixtevan.squaremeter.ui.CustomViewPager;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.location.AppUtils;

public class ImageBannerDetailsActvity extends BaseActivity{
    CustomViewPager pager;
    CirclePageIndicator indicator;
    ArrayList<ItemImage> images;
    ItemBannerPagerAdapter adapter;
    int startPosition = 0;
    FFTextView pageText;

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        super.initApiClient(savedInstanceState);
        pageText = (FFTextView) findViewById(R.id.activity_image_banner_details_page_txt);
        pager = (CustomViewPager) findViewById(R.id.activity_img_banner_details_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.activity_image_banner_details_indicator);
        setupPager();
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        setTransitionAnimations(R.anim.fade_in_enter, R.anim.fade_out_enter, R.anim.fade_in_enter, R.anim.fade_out_enter);
        super.onCreate2(savedInstanceState);
        // The "argument_images" extra is required. setupPager calls images.size() unguarded.
        images = (ArrayList<ItemImage>) getIntent().getSerializableExtra("argument_images");
        // Defaults to 0 when the extra is absent, and it is not checked against the image count.
        startPosition = getIntent().getIntExtra("argument_position", 0);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_image_banner_details;
    }

    /**
     * The label shows a 1-based page number, so startPosition 0 with five images shows "1 of 5".
     * The adapter is set before setCurrentItem, and the indicator is attached once the pager has
     * both its adapter and its position.
     */
    public void setupPager() {
        indicator.setExtraSpacing(AppUtils.dpToPx(this, 5.0F));
        pageText.setText((startPosition + 1) + " of " + images.size() + "");
        adapter = new ItemBannerPagerAdapter(this, images);
        setPagerTransformer(pager, R.id.item_fragment_home_banner_img, 2, 2);
        pager.setAdapter(adapter);
        pager.setCurrentItem(startPosition);
        indicator.setViewPager(pager);
        pager.addOnPageChangeListener(new ImageBannerPageListener(this));
    }

    /**
     * Passes true as reverseDrawingOrder to ViewPager.setPageTransformer; imageId, shades and
     * speed go unchanged to BannerPageTransformer.withView.
     */
    public void setPagerTransformer(ViewPager pager, int imageId, int shades, int speed) {
        BannerPageTransformer transformer = new BannerPageTransformer().withView(imageId, shades, speed);
        pager.setPageTransformer(true, transformer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pager.setAdapter(null);
        pager = null;
        indicator = null;
        adapter = null;
        images = null;
    }
}
