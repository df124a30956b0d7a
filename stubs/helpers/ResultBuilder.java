// Stand-in for Play Billing's purchase flow parameters.
package helpers;

import com.google.android.gms.internal.play_billing.zzbt;
import params.ProductIds;

import java.util.ArrayList;

public final class ResultBuilder {
    public final int kind;
    public boolean packageNameSet;
    public ProductIds subscriptionUpdateParams;
    public ArrayList<Object> skuDetailsList;
    public zzbt productDetailsParamsList;

    public ResultBuilder(int kind) {
        this.kind = kind;
    }
}
