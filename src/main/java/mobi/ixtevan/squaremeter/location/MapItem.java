package mobi.ixtevan.squaremeter.location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import mobi.ixtevan.squaremeter.model.HouseItem;

/**
 * A listing on the map: the cluster manager places it at the listing's coordinates.
 */
public class MapItem implements ClusterItem {

    private final HouseItem item;

    public MapItem(HouseItem item) {
        this.item = item;
    }

    public HouseItem getItem() {
        return item;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(item.getLatitude(), item.getLongitude());
    }
}
