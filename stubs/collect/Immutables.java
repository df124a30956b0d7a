// Stand-in for the billing library's immutable list factory.
package collect;

public final class Immutables {
    public static final ListBuilder builder = new ListBuilder();
}
