/*
 * Tests the Filters screen that Home's header opens. The first test feeds it reversed ranges and
 * reads the toast each one raises. It then enters a price range that no listing matches, which
 * finishes the screen, stores the filter in Session and, once the result reaches MainActivity,
 * leaves Home's list empty. It also shows that a filter without a currency takes the first of the
 * Session's currencies. The second test moves the map near Downtown, picks Apartment through
 * PickSubCategoryActivity, and checks that Home then shows Hamra but not Downtown. Each finished
 * screen's intent and result are handed to its caller by hand with receiveResult.
 */
package mobi.ixtevan.squaremeter.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.FiltersActivity;
import mobi.ixtevan.squaremeter.activity.ItemDetailsActivity;
import mobi.ixtevan.squaremeter.activity.MainActivity;
import mobi.ixtevan.squaremeter.activity.PickSubCategoryActivity;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.SubCategory;

/** Job 10: Home's Filters screen checks its ranges; Done keeps the filter and Home reloads with it. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    @Test
    public void filtersCheckRangesThenDoneReloadsHome() throws Exception {
        Browse.login("owner@example.com", "owner123");
        MainActivity main = Browse.home();
        ListView list = main.findViewById(R.id.fragment_home_listview);
        main.findViewById(R.id.header_left_layout).performClick();
        FiltersActivity filters = Browse.next(FiltersActivity.class);
        // A from-price above the to-price raises the price-range toast.
        filter(filters, "500", "100", "", "");
        assertEquals(main.getString(R.string.error_invalid_price_range), ShadowToast.getTextOfLatestToast());
        // With valid prices, a size range from 90 down to 10 is refused with the size-range toast.
        filter(filters, "100", "500", "90", "10");
        assertEquals(main.getString(R.string.error_invalid_size_range), ShadowToast.getTextOfLatestToast());
        // When both ranges are reversed, the latest toast is the size-range one.
        filter(filters, "500", "100", "90", "10");
        assertEquals(main.getString(R.string.error_invalid_size_range), ShadowToast.getTextOfLatestToast());
        // None of the refused filters finished the screen.
        assertTrue(!filters.isFinishing());

        // A valid range of 999999998 to 999999999 finishes the screen and is kept in Session,
        // where the price is held as the typed string.
        filter(filters, "999999998", "999999999", "", "");
        assertTrue(filters.isFinishing());
        assertEquals("999999998", Session.getFilterObject().getPriceFrom());
        // The result is delivered to MainActivity as if returned from the Filters screen; after
        // Home reloads, no row is left between the header and footer views.
        shadowOf(main).receiveResult(filters.getIntent(), Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        Launcher.run(3000);
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // a filter without a currency takes the list's first one, and Done keeps it
        Currency first = Session.getCurrencies().get(0);
        // This Filters screen is built directly with a fresh FilterObject and the Session's
        // currencies, so its currency starts unset.
        filters = Robolectric.buildActivity(FiltersActivity.class, new Intent(main, FiltersActivity.class)
                .putExtra("filter_object", new FilterObject()).putExtra("currencies_list", Session.getCurrencies())).setup().get();
        filter(filters, "", "", "", "");
        assertEquals(first.getName(), Session.getFilterObject().getCurrency().getName());
    }

    @Test
    public void aSubCategoryPickedInFiltersNarrowsHomeToIt() throws Exception {
        Browse.login("owner@example.com", "owner123");
        MainActivity main = Browse.home();
        ListView list = main.findViewById(R.id.fragment_home_listview);
        // Dragging the map toward Downtown makes Home reload around it, so the unfiltered list
        // includes the Downtown listing before any filter is applied.
        com.google.android.gms.maps.GoogleMap map = Browse.field(Browse.home(main), "map");
        map.dragCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                new com.google.android.gms.maps.model.LatLng(33.8962, 35.493), 12));
        Launcher.run(3000);
        assertTrue(addresses(list).contains("Downtown, Beirut"));

        main.findViewById(R.id.header_left_layout).performClick();
        FiltersActivity filters = Browse.next(FiltersActivity.class);
        filters.findViewById(R.id.panel_up_cateegory_txt).performClick();
        PickSubCategoryActivity picker = Browse.next(PickSubCategoryActivity.class);
        ListView types = picker.findViewById(R.id.activity_pick_sub_category_listview);
        // Every sub-category row is scanned and each one titled Apartment is clicked; the header's
        // right text then confirms the pick.
        for (int i = 0; i < HomeTest.rows(types); i++) {
            if (((SubCategory) types.getAdapter().getItem(i)).getTitle().equals("Apartment")) {
                types.performItemClick(null, i, 0);
            }
        }
        picker.findViewById(R.id.header_right_text).performClick();
        // The picker's result goes to Filters and Filters' result goes to Home; the empty ranges
        // pass the checks, so Done is accepted with the picked sub-category.
        shadowOf(filters).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        filter(filters, "", "", "", "");
        shadowOf(main).receiveResult(filters.getIntent(), Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        Launcher.run(3000);
        assertTrue(addresses(list).contains("Hamra, Beirut"));
        assertTrue(!addresses(list).contains("Downtown, Beirut"));
    }

    /**
     * Collects the address of every data row, offsetting by the header views, with the count taken
     * from HomeTest.rows.
     */
    private static java.util.List<String> addresses(ListView list) {
        java.util.List<String> addresses = new java.util.ArrayList<>();
        for (int i = 0; i < HomeTest.rows(list); i++) {
            addresses.add(((HouseItem) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).getAddress());
        }
        return addresses;
    }

    /**
     * Fills the four range fields, where an empty string leaves that bound blank, then clicks
     * Done; the caller checks whether that raised a toast or finished the screen.
     */
    private static void filter(FiltersActivity filters, String priceFrom, String priceTo, String sizeFrom, String sizeTo) {
        ((EditText) filters.findViewById(R.id.panel_up_price_from_edt)).setText(priceFrom);
        ((EditText) filters.findViewById(R.id.panel_up_price_to_edt)).setText(priceTo);
        ((EditText) filters.findViewById(R.id.panel_up_size_from_edt)).setText(sizeFrom);
        ((EditText) filters.findViewById(R.id.panel_up_size_to_edt)).setText(sizeTo);
        filters.findViewById(R.id.panel_up_done_relative_layout).performClick();
    }
}
