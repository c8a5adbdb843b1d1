/*
 * Decides, from a cache entry and the current time, how a resource may be cached, returning option
 * flags assembled with a fluent builder; a factory supplies the default policy.
 */
package mobi.ixtevan.squaremeter.cache;

public interface CachePolicy
{
    CachePolicy.PolicyOptions evaluate(CacheEntry entry, long now);

    interface PolicyOptions
    {
        boolean isCacheable();

        boolean isRevalidate();

        boolean isPersistent();

        class Builder
        {
            /**
             * Options left unset default to not cacheable, revalidate, and not persistent.
             */
            boolean cacheable = false;
            boolean revalidate = true;
            boolean persistent = false;

            public Builder setCacheable(boolean value)
            {
                this.cacheable = value;
                return this;
            }

            public Builder setPersistent(boolean value)
            {
                this.persistent = value;
                return this;
            }

            public Builder setRevalidate(boolean value)
            {
                this.revalidate = value;
                return this;
            }

            public PolicyOptions build()
            {
                // The built options read this builder's fields live, so reusing the builder after
                // build also changes earlier results.
                return new BuiltPolicy(this);
            }
        }

    }

    final class Factory
    {
        public static CachePolicy create()
        {
            return new DefaultCachePolicy();
        }
    }
}
