// Stand-in for an immutable list of the billing library: the first size items of an array.
package collect;

import java.util.AbstractList;
import java.util.Arrays;

public final class ImmutableList extends AbstractList<Object> {
    private final Object[] items;

    public ImmutableList(Object[] items, int size) {
        this.items = Arrays.copyOf(items, size);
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
