// Stand-in for the billing library's immutable list builder.
package collect;

public final class ListBuilder {
}
