/*
 * Tests that parse JSON server answers into Category and Highlight, and that turn a FilterObject
 * into the query map the listings search sends. Category's sub_category array becomes its
 * sub-categories, whose amenity objects reduce to their ids.
 */
package mobi.ixtevan.squaremeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.Category;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.Highlight;

/** A server answer parsed into the models, and the filter the listings search rests on. */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

    @Test
    public void categoryAnswerBecomesFilterQuery() throws Exception {
        Category category = new Category(new JsonObject("{\"id\":3,\"title\":\"Apartments\","
                + "\"sub_category\":[{\"id\":7,\"title\":\"Studio\",\"amenities\":[{\"id\":2},{\"id\":5}]},"
                + "{\"id\":9,\"title\":\"Duplex\"}]}"));
        assertEquals(3, category.getId());
        assertEquals(2, category.getSubCategories().size());
        // Studio's amenity objects {"id":2} and {"id":5} become the integer list [2, 5]; Duplex
        // has no amenities key at all.
        assertEquals(Arrays.asList(2, 5), category.getSubCategories().get(0).getAmenities());

        FilterObject filter = new FilterObject();
        filter.setSubCategories(category.getSubCategories());
        filter.setPriceFrom("0");
        filter.setPriceTo("900");
        filter.setBedrooms("2");
        filter.setAmenities(new ArrayList<>(Arrays.asList("3", "7")));
        // With sub-categories 7 and 9, prices 0 to 900, two bedrooms and amenities 3 and 7, the
        // map must join ids with commas, leave out the zero lower price, send bedrooms as
        // bedrooms_from, and carry for_rent 0 with false passed and currency USD though no
        // currency was set.
        HashMap<String, Object> query = filter.toQueryMap(false);
        assertEquals("7,9", query.get("sub_category"));
        assertFalse(query.containsKey("price_from"));
        assertEquals("900", query.get("price_to"));
        assertEquals("2", query.get("bedrooms_from"));
        assertEquals("3,7", query.get("amenities"));
        assertEquals(0, query.get("for_rent"));
        assertEquals("USD", query.get("currency"));
    }

    @Test
    public void highlightIsLabelledWithItsFirstAmenity() throws Exception {
        // The label is the first amenity whether the list holds one or two; the title Extras is
        // not used.
        assertEquals("Parking", new Highlight(new JsonObject("{\"title\":\"Extras\",\"amenities\":[\"Parking\"]}")).getLabel());
        assertEquals("Parking", new Highlight(new JsonObject("{\"title\":\"Extras\",\"amenities\":[\"Parking\",\"Elevator\"]}")).getLabel());
    }
}
