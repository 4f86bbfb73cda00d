// Stand-in for the billing wrapper's purchase record, made from a store Purchase.
package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

public class GooglePurchase {
    public static final int PURCHASED = 0;
    private final Purchase purchase;

    public GooglePurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getProductId() {
        return purchase.getSku();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public int getPurchaseState() {
        return PURCHASED;
    }

    @Override
    public String toString() {
        return "GooglePurchase{" + getProductId() + ", " + getPurchaseToken() + "}";
    }
}
