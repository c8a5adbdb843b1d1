/*
 * Declares one method, loadNextPage, which takes no arguments and returns nothing.
 */
package mobi.ixtevan.squaremeter.location;

public interface Callback {
    void loadNextPage();
}
