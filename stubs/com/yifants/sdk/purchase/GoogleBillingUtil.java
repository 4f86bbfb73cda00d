// Stand-in for the Google Play billing wrapper, a billing service not rebuilt here. It sets up at
// once and answers unpaid: a purchase is canceled by the user unless a test's own call to
// setPaying(true) lets it pay. Paid purchases stay owned until consumed; buying a sku still
// owned answers code 7. The purchase history is written to the log under "GoogleBilling".
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleBillingUtil {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;
    private static GoogleBillingUtil sInstance;
    private final List<Purchase> owned = new ArrayList<>();
    private final List<Purchase> history = new ArrayList<>();
    private boolean paying = false;
    private String[] inAppSkus = new String[0];
    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;
    private OnPurchaseFinishedListener purchaseListener;
    private OnConsumeFinishedListener consumeListener;
    private OnQueryUnConsumeOrderListener unConsumeListener;
    private OnQueryHistoryQurchaseListener historyListener;

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int errorCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String msg, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode, String msg, List<SkuDetails> skuDetailsList);

        void onQueryError();
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(int responseCode, List<Purchase> purchaseItems);

        void onPurchaseFail(int responseCode, List<Purchase> purchaseItems);

        void onPurchaseError();
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String msg);

        void onConsumeFail(int responseCode, String msg);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> googlePurchases);

        void onQueryUnConsumeFail(int responseCode, String msg);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String msg, int responseCode, List<Purchase> purchases);
    }

    public static synchronized GoogleBillingUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleBillingUtil();
        }
        return sInstance;
    }

    /** Only a test calls this: the stand-in pays no purchase until it does. */
    public GoogleBillingUtil setPaying(boolean paying) {
        this.paying = paying;
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsume) {
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        inAppSkus = skus;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        setupListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        queryListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        consumeListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        unConsumeListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        historyListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        setupListener.onSetupSuccess();
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : inAppSkus) {
            details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\"}"));
        }
        queryListener.onQuerySuccess("inapp", details);
        return this;
    }

    /**
     * No purchase screen opens here, and the answer comes before the call returns; Google Play
     * Billing instead shows its own purchase screen and reports the outcome later through its
     * purchases listener.
     */
    public void purchaseInApp(Activity activity, String sku) {
        if (!paying) {
            purchaseListener.onPurchaseFail(USER_CANCELED, null);
            return;
        }
        for (Purchase p : owned) {
            if (p.getSku().equals(sku)) {
                purchaseListener.onPurchaseFail(ITEM_ALREADY_OWNED, null);
                return;
            }
        }
        // The token here is the sku, a dot and the purchase's place in the history, such as
        // "coins_100.2" for the second purchase; Google Play issues its own opaque token instead.
        Purchase purchase = new Purchase(sku, sku + "." + (history.size() + 1));
        owned.add(purchase);
        history.add(purchase);
        purchaseListener.onPurchaseSuccess(OK, Collections.singletonList(purchase));
    }

    public List<Purchase> queryPurchasesInApp() {
        return new ArrayList<>(owned);
    }

    public void queryUnConsumeOrders(Activity activity) {
        List<GooglePurchase> purchases = new ArrayList<>();
        for (Purchase p : owned) {
            purchases.add(new GooglePurchase(p));
        }
        unConsumeListener.onQueryUnConsumeSuccess(OK, purchases);
    }

    public void queryHistoryInApp() {
        for (Purchase p : history) {
            Log.i("GoogleBilling", "history " + p.getSku() + " " + p.getPurchaseToken());
        }
        historyListener.onPurchaseHistoryResponse("inapp", OK, new ArrayList<>(history));
    }

    public void consumeAsync(String purchaseToken) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(purchaseToken)) {
                owned.remove(p);
                consumeListener.onConsumeSuccess(purchaseToken);
                return;
            }
        }
        consumeListener.onConsumeFail(ITEM_NOT_OWNED, purchaseToken);
    }
}
