// Stand-in for the purchase-verify server, which can't be had: it refuses every purchase.
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class VerifyPurchaseUtil {
    public static final int ERROR_NO_SERVER = -1;
    private static VerifyPurchaseUtil sInstance;
    private OnVerifyPurchaseListener listener;

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase googlePurchase);

        void onVerifyError(int code, GooglePurchase googlePurchase);
    }

    public static synchronized VerifyPurchaseUtil getInstance() {
        if (sInstance == null) {
            sInstance = new VerifyPurchaseUtil();
        }
        return sInstance;
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int seconds) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    public void verifyPurchase(int responseCode, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            listener.onVerifyError(ERROR_NO_SERVER, new GooglePurchase(purchase));
        }
    }
}
