/*
 * Pager adapter that shows one banner page per Slide, loading each slide's banner image with a
 * banner placeholder. instantiateItem inflates the page, adds it to the container and returns the
 * view itself as the page key, which isViewFromObject checks by identity. destroyItem releases the
 * bitmap and loading listener before removing the page. A tap on any page opens the news screen
 * with the whole slide list.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.model.Slide;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.ui.FFImageView;

public class BannerPagerAdapter<T> extends PagerAdapter {

    Context context;
    ArrayList<T> items;
    LayoutInflater inflater;
    Handler handler = new Handler();

    public BannerPagerAdapter(Context context, ArrayList<T> items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Unlike the list adapters, this assumes items is never null.
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return inflateBanner(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        FFImageView imageView = (FFImageView) view.findViewById(R.id.item_fragment_home_banner_img);
        if (imageView != null) {
            // The cast assumes the image view holds a BitmapDrawable or nothing. The cleanup only
            // runs when a bitmap is actually present.
            final BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            if (drawable != null && drawable.getBitmap() != null) {
                imageView.setImageBitmap(null);
                imageView.setLoadingListener(null);
            }
        }

        ((ViewPager) container).removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so identity is enough to match a page to
        // its key.
        return o == view;
    }

    public View inflateBanner(ViewGroup container, int position) {
        // The page is inflated without a parent and then added to the container by hand below.
        View view = inflater.inflate(R.layout.item_fragment_home_banner, null);

        // Items must be Slide instances, or this cast throws.
        Slide slide = (Slide) items.get(position);

        FFImageView imageView = (FFImageView) view.findViewById(R.id.item_fragment_home_banner_img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DisplayImageOptions options = AppUtils.getImageOptions(R.drawable.placeholder_banner);

        imageView.displayImage(slide.getImageBanner(), options);

        // The listener carries the whole adapter, not the position, so every page opens the same
        // news screen.
        view.setOnClickListener(new NewsClickListener2(this));

        container.addView(view);

        return view;
    }


}
