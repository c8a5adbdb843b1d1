package mobi.ixtevan.squaremeter.location;

/**
 * A host that HouseAdapter takes both as its action listener and as its select listener.
 */
public interface SelectListener extends ItemActionListener, ItemSelectListener {
}
