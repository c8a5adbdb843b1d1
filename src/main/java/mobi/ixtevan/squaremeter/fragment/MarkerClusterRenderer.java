package mobi.ixtevan.squaremeter.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.model.SubCategory;
import mobi.ixtevan.squaremeter.location.MapItem;
import mobi.ixtevan.squaremeter.location.AppUtils;

/**
 * Cluster renderer for MapItem that reads its threshold, pins and activity from the owning
 * HomeFragment.
 */
class MarkerClusterRenderer extends com.google.maps.android.a.b.b<MapItem>{
    final HomeFragment outer;

    MarkerClusterRenderer(HomeFragment hf, Context context, GoogleMap map, com.google.maps.android.a.c<MapItem> clusterManager){
        super(context, map, clusterManager);
        this.outer = hf;
    }

    // only groups larger than the fragment's threshold are drawn as a cluster
    @Override
    protected boolean b(com.google.maps.android.a.a_2<MapItem> cluster) {
        return cluster.c() > outer.minClusterSize;
    }

    @Override
    protected void a(MapItem item, MarkerOptions markerOptions) {
        super.a(item, markerOptions);
        // Every item starts with default_pin until its own icon arrives.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.default_pin));
    }

    @Override
    protected void a(MapItem item, Marker marker) {
        super.a(item, marker);
        a(item).setTag(item.getItem().getId());
        // A 25 dp width converted to pixels, used as the target width in ScaleBitmapProcessor.
        final int sizePx = AppUtils.dpToPx(outer.getContext(), 25.0F);
        c_2.a_2 builder = new c_2.a_2();
        c_2 opts = builder
                .a(new ScaleBitmapProcessor(this, sizePx))
                .c(true)
                .a();
        SubCategory subCategory = item.getItem().getSubcategory();

        // When pins is null or holds more than totalCount entries, the item gets the local mapdot
        // bitmap and no remote load is made.
        if (outer.pins == null || outer.pins.size() > outer.totalCount) {
            Bitmap b = BitmapFactory.decodeResource(outer.getResources(), R.drawable.mapdot);
            a(item).setIcon(BitmapDescriptorFactory.fromBitmap(b));
            return;
        }

        // For example, category 7 with color "#FF0000" appends "7-FF0000-L.png" to pinserver_url.
        // subCategory and its color must be non-null.
        String url = outer.activity.getResources().getString(R.string.pinserver_url) +
                item.getItem().getCategoryId() + subCategory.getBgColor().replace("#", "-") + "-L.png";

        com.a.a.b.e.c is = new com.a.a.b.e.c(new com.a.a.b.a.e(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()),
                com.a.a.b.a.h.CROP);

        // The load is asynchronous; MarkerImageLoadListener applies the icon when it arrives.
        d_2.a().a(url, is, opts, new MarkerImageLoadListener(this, item));
    }
}
