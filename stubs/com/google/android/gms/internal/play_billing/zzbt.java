// Stand-in for the billing library's immutable list: a copy of its items.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

public class zzbt extends AbstractList<Object> {
    private final Object[] items;

    protected zzbt(Object[] items) {
        this.items = items;
    }

    public static zzbt zzj(Collection<?> items) {
        return new zzbt(items.toArray());
    }

    public static zzbt zzk() {
        return new zzbt(new Object[0]);
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
