// Stand-in for Google Play services' DataBuffer (play-services-basement).
package com.google.android.gms.common.data;

public interface DataBuffer<T> {
    int getCount();

    T get(int position);

    void release();
}
