// Stand-in for Google Play services' ConnectionResult (play-services-basement), the outcome of a
// failed connection. The stand-in client never fails to connect, so it only names the type.
package com.google.android.gms.common;

public final class ConnectionResult {
}
