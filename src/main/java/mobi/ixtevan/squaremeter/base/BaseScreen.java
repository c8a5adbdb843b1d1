package mobi.ixtevan.squaremeter.base;

/**
 * Abstract base for screens: a BaseFragment with a caching flag for its requests.
 */
public abstract class BaseScreen extends BaseFragment {

    protected boolean shouldCache = false;
}
