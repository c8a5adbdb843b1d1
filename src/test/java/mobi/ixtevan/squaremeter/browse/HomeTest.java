/*
 * Tests Home on the main screen, located at the Beirut fix that Browse gives it. Home's map and
 * geocoder are read through Browse's reflective field lookup, and the map is driven with
 * dragCamera and clickMarker. The tests cover the first row and the pins, the list/map toggle, and
 * the geocoded title and reload after a drag. They also cover a tapped pin showing only its
 * listing, paging and cluster zoom for thirteen Cape Town listings, place search, and the news
 * banners. The rows helper is shared with the other browse tests to count data rows.
 */
package mobi.ixtevan.squaremeter.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.NewsActivity;
import mobi.ixtevan.squaremeter.activity.NewsDetailsActivity;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.Slide;

/** Jobs 7-8: Home's list and map of the backend's listings, and a place search that moves them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Counts only data rows: the adapter's count less the header and footer views, or 0 while the
     * list has no adapter. For example, one header, twelve items and one footer give a count of
     * 14, and rows returns 12.
     */
    static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void homeListsAndPinsNearbyListingsFollowsTheMapAndShowsATappedPin() throws Exception {
        Browse.login("owner@example.com", "owner123");
        MainActivity main = Browse.home();
        Object home = Browse.home(main);
        ListView list = main.findViewById(R.id.fragment_home_listview);
        GoogleMap map = Browse.field(home, "map");
        assertEquals("Hamra, Beirut", ((HouseItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getAddress());
        assertTrue(map.getMarkers().size() >= 1);

        // The header's right text is the toggle and names the view it will switch to. After the
        // first click it offers the map view and the map layout is gone; a second click brings
        // back the list-view label.
        TextView toggle = main.findViewById(R.id.header_right_text);
        toggle.performClick();
        Launcher.run(200);
        assertEquals(main.getString(R.string.button_map_view), toggle.getText().toString());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.fragment_home_map_layout).getVisibility());
        toggle.performClick();
        Launcher.run(200);
        assertEquals(main.getString(R.string.button_list_view), toggle.getText().toString());

        // The shadow geocoder is set to answer this one address, so after the drag the title is
        // its street line, sub-admin area and country joined by commas.
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Weygand St");
        address.setSubAdminArea("Beirut");
        address.setCountryName("Lebanon");
        shadowOf((android.location.Geocoder) Browse.field(home, "geocoder")).setFromLocation(Collections.singletonList(address));
        map.dragCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.8962, 35.493), 12));
        Launcher.run(3000);
        assertEquals("Weygand St, Beirut, Lebanon", ((TextView) main.findViewById(R.id.header_center_location_title)).getText().toString());
        assertTrue(rows(list) >= 2);
        List<Marker> markers = map.getMarkers();
        assertTrue(markers.size() >= 2);
        // Tagged markers are listing pins, since a tag is compared with a listing id below;
        // untagged ones are clusters. Reducing to the last element picks the final tagged pin.
        Marker pin = markers.stream().filter(m -> m.getTag() != null).reduce((a, b) -> b).get();

        // Clicking a pin fills the one-item list with exactly that listing.
        map.clickMarker(pin);
        Launcher.run(2000);
        ListView one = main.findViewById(R.id.fragment_home_oneitem);
        assertEquals(1, rows(one));
        assertEquals(pin.getTag(), ((HouseItem) one.getAdapter().getItem(0)).getId());

        // Detaching and reattaching the Home tab rebuilds its view; afterwards the tab must still
        // hold a single child fragment.
        android.support.v4.app.Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainActivity.HomeTab).findFirst().get();
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        Launcher.run(1000);
        assertEquals(1, tab.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void searchingAPlaceMovesTheMapAndReloads() throws Exception {
        Browse.login("owner@example.com", "owner123");
        MainActivity main = Browse.home();
        Object home = Browse.home(main);
        GoogleMap map = Browse.field(home, "map");
        AutoCompleteTextView search = main.findViewById(R.id.header_center_location_title);
        // A nonsense place yields no suggestions, while Batroun yields at least one.
        search.setText("Zzyzx");
        Launcher.run(1000);
        assertEquals(0, search.getAdapter().getCount());
        search.setText("Batroun");
        Launcher.run(1000);
        assertTrue(search.getAdapter().getCount() > 0);
        // Choosing the first suggestion through the item click listener moves the camera to
        // Batroun's latitude, within 0.01, and reloads the list with the Batroun listing first.
        search.performCompletion();
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Launcher.run(3000);
        assertEquals(34.2553, map.getCameraPosition().target.latitude, 0.01);
        ListView list = main.findViewById(R.id.fragment_home_listview);
        assertEquals("Batroun hills", ((HouseItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getAddress());
    }

    @Test
    public void theListLoadsTheNextPageWhenItsLastRowShowsAndTheirClusterTapZoomsToIt() throws Exception {
        String[] owner = Browse.session("owner@example.com", "owner123");
        // Thirteen listings sit at one Cape Town point, one more than the twelve loaded at first;
        // building the view of the twelfth data row, at the header offset plus 11, fetches the
        // next page.
        for (int i = 0; i < 13; i++) {
            Browse.paidListing(owner, -33.9249, 18.4241, "Cape Town " + i);
        }
        Browse.login("owner@example.com", "owner123");
        MainActivity main = Browse.home();
        GoogleMap map = Browse.field(Browse.home(main), "map");
        map.dragCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-33.9249, 18.4241), 14));
        Launcher.run(3000);
        ListView list = main.findViewById(R.id.fragment_home_listview);
        assertEquals(12, rows(list));
        list.getAdapter().getView(list.getHeaderViewsCount() + 11, null, list);
        Launcher.run(2000);
        assertEquals(13, rows(list));

        // An untagged marker is a cluster, and clicking it zooms the camera to 16 over the same
        // point, within 0.001 of its latitude.
        map.clickMarker(map.getMarkers().stream().filter(m -> m.getTag() == null).findFirst().get());
        Launcher.run(1000);
        assertEquals(16, map.getCameraPosition().zoom, 0);
        assertEquals(-33.9249, map.getCameraPosition().target.latitude, 0.001);
    }

    @Test
    public void aBannerOpensTheNewsAndANewsItsPage() throws Exception {
        Browse.login("owner@example.com", "owner123");
        MainActivity main = Browse.home();
        android.support.v4.view.ViewPager banners = main.findViewById(R.id.fragment_home_viewpager);
        // Three banners are expected. The first opens NewsActivity, whose second row opens a
        // details page that shows the row's title and loads non-empty HTML into its web view.
        assertEquals(3, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        NewsActivity news = Browse.next(NewsActivity.class);
        ListView list = news.findViewById(R.id.activity_news_listview);
        list.getAdapter().getView(1, null, list).performClick();
        NewsDetailsActivity page = Browse.next(NewsDetailsActivity.class);
        assertEquals(((Slide) list.getAdapter().getItem(1)).getTitle(),
                ((TextView) page.findViewById(R.id.activity_news_details_title)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_news_details_desc))
                .getLastLoadDataWithBaseURL().data.length() > 0);
    }
}
