/*
 * Declares an empty interface with no methods, so it serves only as a marker type.
 */
package mobi.ixtevan.squaremeter.location.gesture;

public interface TapCallback {
}
