/*
 * Read-only policy options backed by the builder that produced them; each getter reads the
 * builder's field at call time, so later builder changes show through.
 */
package mobi.ixtevan.squaremeter.cache;

class BuiltPolicy implements CachePolicy.PolicyOptions {
    final CachePolicy.PolicyOptions.Builder builder;
    BuiltPolicy(CachePolicy.PolicyOptions.Builder builder) {
        this.builder = builder;
    }

    @Override
    public boolean isRevalidate() {
        return builder.revalidate;
    }

    @Override
    public boolean isPersistent() {
        return builder.persistent;
    }

    @Override
    public boolean isCacheable() {
        return builder.cacheable;
    }
}
