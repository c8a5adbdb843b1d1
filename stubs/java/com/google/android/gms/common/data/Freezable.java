// Stand-in for Google Play services' Freezable (play-services-basement): an entry of a data buffer
// that can be kept after the buffer is released.
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
}
