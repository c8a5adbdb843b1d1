/*
 * Draws HomeFragment's map items. Groups above minClusterSize become clusters, and each single
 * item starts with the default pin. Once a single marker is placed, it is tagged with the item id
 * and given an icon. While the fragment's pin list is small enough, that icon is fetched from the
 * pin server through Universal Image Loader, scaled by ScaleBitmapProcessor and applied by
 * MarkerImageLoadListener. Otherwise a local dot bitmap is used.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.model.SubCategory;
import mobi.ixtevan.squaremeter.location.MapItem;
import mobi.ixtevan.squaremeter.location.AppUtils;

class MarkerClusterRenderer extends com.google.maps.android.clustering.view.DefaultClusterRenderer<MapItem>{
    final HomeFragment outer;

    MarkerClusterRenderer(HomeFragment hf, Context context, GoogleMap map, com.google.maps.android.clustering.ClusterManager<MapItem> clusterManager){
        super(context, map, clusterManager);
        this.outer = hf;
    }

    // only groups larger than the fragment's threshold are drawn as a cluster
    @Override
    protected boolean shouldRenderAsCluster(com.google.maps.android.clustering.Cluster<MapItem> cluster) {
        // The comparison is strict. With minClusterSize 3, a group of 3 shows as separate markers
        // and a group of 4 as one cluster.
        return cluster.getSize() > outer.minClusterSize;
    }

    @Override
    protected void onBeforeClusterItemRendered(MapItem item, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.default_pin));
    }

    @Override
    protected void onClusterItemRendered(MapItem item, Marker marker) {
        super.onClusterItemRendered(item, marker);
        // MarkerImageLoadListener checks this tag before swapping the icon, so an untagged marker
        // keeps its icon.
        getMarker(item).setTag(item.getItem().getId());
        // 25 dp converted to pixels for the screen density. It becomes the fixed width in
        // ScaleBitmapProcessor, and the height follows the image's aspect ratio.
        final int sizePx = AppUtils.dpToPx(outer.getContext(), 25.0F);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        DisplayImageOptions opts = builder
                .preProcessor(new ScaleBitmapProcessor(this, sizePx))
                .cacheOnDisk(true)
                .build();
        SubCategory subCategory = item.getItem().getSubcategory();

        // When pins is null or holds more than iconDisplayLimit entries, the item gets the local
        // mapdot bitmap and no remote load is made.
        if (outer.pins == null || outer.pins.size() > outer.iconDisplayLimit) {
            Bitmap b = BitmapFactory.decodeResource(outer.getResources(), R.drawable.mapdot);
            getMarker(item).setIcon(BitmapDescriptorFactory.fromBitmap(b));
            return;
        }

        // The URL is the pinserver_url string, then the category id, then the subcategory
        // background color with # turned into -, then -L.png. For example, category 5 with #FF0000
        // ends in 5-FF0000-L.png. The subcategory and its color must be non-null here.
        String url = outer.getActivity().getResources().getString(R.string.pinserver_url) +
                item.getItem().getCategoryId() + subCategory.getBgColor().replace("#", "-") + "-L.png";

        // NonViewAware lets the loader work without an ImageView, sized to the screen with crop
        // scaling before the preprocessor rescales the bitmap.
        com.nostra13.universalimageloader.core.imageaware.NonViewAware imageAware = new com.nostra13.universalimageloader.core.imageaware.NonViewAware(new com.nostra13.universalimageloader.core.assist.ImageSize(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()),
                com.nostra13.universalimageloader.core.assist.ViewScaleType.CROP);

        // The load is asynchronous, and the marker keeps the mapless default pin until the
        // listener sets the new icon.
        ImageLoader.getInstance().displayImage(url, imageAware, opts, new MarkerImageLoadListener(this, item));
    }
}
