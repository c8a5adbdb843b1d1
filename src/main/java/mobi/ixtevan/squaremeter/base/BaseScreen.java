package mobi.ixtevan.squaremeter.base;

/**
 * Abstract base for screens; adds nothing to BaseFragment.
 */
public abstract class BaseScreen extends BaseFragment {
}
