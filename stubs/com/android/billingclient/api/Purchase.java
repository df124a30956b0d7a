// Stand-in for Play Billing's purchase: its JSON in c.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final JSONObject c;

    /**
     * Takes no signature, unlike Play Billing's Purchase, whose constructor also needs one.
     */
    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }
}
