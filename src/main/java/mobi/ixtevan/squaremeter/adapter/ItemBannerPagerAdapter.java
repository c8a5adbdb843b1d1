/*
 * Pager adapter for a property's images that works in one of two modes, chosen by the host
 * activity. Inside ItemDetailsActivity, pages are center-cropped and a tap opens the full-screen
 * gallery. In any other host, each page gets a ZoomController that a BannerImageLoadListener
 * resets once the image loads. Pages are keyed by their own view, and destroyItem clears the
 * bitmap and listener before removing the page.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.activity.ItemDetailsActivity;
import mobi.ixtevan.squaremeter.model.ItemImage;
import mobi.ixtevan.squaremeter.location.gesture.ZoomController;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.ui.FFImageView;

public class ItemBannerPagerAdapter<T> extends PagerAdapter {

    ArrayList<ItemImage> items;
    /**
     * Held weakly so the adapter does not keep the activity alive. It reads null once the activity
     * has been collected.
     */
    WeakReference<Activity> activityRef;
    LayoutInflater inflater;
    Handler handler = new Handler();

    public ItemBannerPagerAdapter(Activity activity,
            ArrayList<ItemImage> items) {
        super();
        this.activityRef = new WeakReference<Activity>(activity);
        this.items = items;
        // The inflater is derived from the activity here. The other constructor accepts one from
        // the caller instead.
        inflater = LayoutInflater.from(activity);
    }

    public ItemBannerPagerAdapter(Activity activity,
            ArrayList<ItemImage> items, LayoutInflater inflater) {
        super();
        this.activityRef = new WeakReference<Activity>(activity);
        this.items = items;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return inflateBanner(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        FFImageView imageView = (FFImageView) view
                .findViewById(R.id.item_fragment_home_banner_img);
        if (imageView != null) {
            // The cast assumes the image view holds a BitmapDrawable or nothing. The cleanup only
            // runs when a bitmap is present.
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
        return o == view;
    }

    public View inflateBanner(ViewGroup container, int position) {
        // Inflated without a parent and added to the container by hand below.
        View view = inflater.inflate(R.layout.item_fragment_home_banner, null);

        ItemImage slide = items.get(position);

        DisplayImageOptions options = AppUtils.getImageOptions(R.drawable.placeholder_big);

        FFImageView imageView = (FFImageView) view.findViewById(R.id.item_fragment_home_banner_img);

        // The mode is chosen per page from the current host, so a host that has been collected
        // falls into the zoom branch.
        if (activityRef.get() instanceof ItemDetailsActivity) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(new ItemBannerClickListener(this, position));
        } else {
            ZoomController zoomController = new ZoomController(imageView);
            // The listener is attached before displayImage below, so it is in place when that load
            // completes.
            imageView.setLoadingListener(new BannerImageLoadListener(this, zoomController, imageView));
        }

        imageView.displayImage(slide.getImageUrl(), options);

        container.addView(view);

        return view;
    }


}
