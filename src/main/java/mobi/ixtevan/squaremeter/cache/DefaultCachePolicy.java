/*
 * Ignores the entry and time: every resource is cacheable, never revalidated, and not persistent.
 */
package mobi.ixtevan.squaremeter.cache;

final class DefaultCachePolicy implements CachePolicy
{
    @Override
    public PolicyOptions evaluate(CacheEntry entry, long now)
    {
        return new PolicyOptions.Builder().setCacheable(true).setRevalidate(false).setPersistent(false).build();
    }
}
