// Stand-in for an immutable list of the billing library: the first size items of an array.
package collect;

import com.google.android.gms.internal.play_billing.zzbt;

import java.util.Arrays;

public final class ImmutableList extends zzbt {
    public ImmutableList(Object[] items, int size) {
        super(Arrays.copyOf(items, size));
    }
}
