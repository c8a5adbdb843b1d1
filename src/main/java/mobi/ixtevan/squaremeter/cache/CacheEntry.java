/*
 * Timing and size facts about a cached item that policies evaluate.
 */
package mobi.ixtevan.squaremeter.cache;

public interface CacheEntry {
    long getLife();

    long getSize();

    long getLastAccess();
}
