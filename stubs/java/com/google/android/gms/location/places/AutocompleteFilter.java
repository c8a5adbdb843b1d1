// Stand-in for Google Play services' AutocompleteFilter (play-services-places, not served here). The
// app passes none, so it only names the type.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}
