// Stand-in for Play Billing's product details query.
package query;

import java.util.List;

import support.Holder;

public final class QueryRequest {
    public final List<?> products;

    public QueryRequest(Holder builder) {
        this.products = (List<?>) builder.value;
    }
}
