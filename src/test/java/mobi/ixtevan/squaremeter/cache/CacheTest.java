package mobi.ixtevan.squaremeter.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The object cache keeps an entry, returns it by its policy, and drops it when the policy says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheTest {

    /** Entries of at most 1 KB may be used; larger ones are not cacheable. */
    private static final CachePolicy SMALL_ONLY = (entry, now) -> new CachePolicy.PolicyOptions.Builder()
            .setCacheable(entry.getSize() <= 1024).setRevalidate(false).build();

    @Test
    public void keepsReturnsAndDropsEntriesByPolicy() {
        Analytics.init(RuntimeEnvironment.getApplication());
        Analytics cache = Analytics.getInstance();
        ArrayList<String> small = new ArrayList<>(Arrays.asList("en", "ar"));
        char[] big = new char[4096];
        Arrays.fill(big, 'x');

        assertTrue(cache.put("small", small));
        assertTrue(cache.put("big", new String(big)));
        assertEquals(small, cache.get("small", CachePolicy.Factory.create()));
        assertEquals(small, cache.get("small", SMALL_ONLY));
        // A policy that asks to revalidate keeps the entry but does not hand it out.
        assertNull(cache.get("small", (entry, now) -> new CachePolicy.PolicyOptions.Builder().setCacheable(true).build()));
        assertEquals(small, cache.get("small", CachePolicy.Factory.create()));

        assertNull(cache.get("big", SMALL_ONLY));
        assertNull(cache.get("big", CachePolicy.Factory.create()));

        cache.reset();
        assertNull(cache.get("small", CachePolicy.Factory.create()));
    }
}
