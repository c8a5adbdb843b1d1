/*
 * Declares an empty package-private class with no members or behavior.
 */
package mobi.ixtevan.squaremeter.adapter;

class BannerAdapterMarker {}
