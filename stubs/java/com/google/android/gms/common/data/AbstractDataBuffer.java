// Stand-in for Google Play services' AbstractDataBuffer (play-services-basement), over a plain list.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Here a copied list backs it, not the real class's DataHolder.
 */
public abstract class AbstractDataBuffer<T> implements DataBuffer<T> {
    private List<T> entries;

    protected AbstractDataBuffer(List<T> entries) {
        this.entries = new ArrayList<>(entries);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public T get(int position) {
        return entries.get(position);
    }

    @Override
    public void release() {
        entries = new ArrayList<>();
    }
}
