/*
 * Bridges Google Play billing, through GoogleBillingUtil and VerifyPurchaseUtil, to the Unity
 * side. unitySetupBilling parses a JSON array of sku/type objects into the local SKU list and
 * calls setup, which builds both utilities with this object as every listener. Purchase, query and
 * restore calls report failure until onSetupSuccess sets mIsBillingSetuped. Purchases are matched
 * against the SKU list, UNMANAGED ones are consumed, and the matched ids go to Unity as one
 * comma-joined HandleIABPositive message. Failures go out as HandleIABNegative, and product
 * details as HandleIABSkuDetails.
 */
package com.garlavel.libmediation;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garlavel.libmediation.bridge.Android2Unity;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InAppBillingManager implements GoogleBillingUtil.OnStartSetupFinishedListener,
        GoogleBillingUtil.OnQueryFinishedListener,
        GoogleBillingUtil.OnPurchaseFinishedListener,
        GoogleBillingUtil.OnConsumeFinishedListener,
        GoogleBillingUtil.OnQueryUnConsumeOrderListener,
        VerifyPurchaseUtil.OnVerifyPurchaseListener,
        GoogleBillingUtil.OnQueryHistoryQurchaseListener {
    /**
     * Codes read from the "type" field of the setup JSON; of the three, only UNMANAGED changes
     * behaviour here, by triggering consumeAsync.
     */
    public final static int MANAGED = 0;       // Managed in-app product
    public final static int UNMANAGED = 1;     // Unmanaged in-app product
    public final static int SUBS = 2;          // Subscription

    private static InAppBillingManager mSigleInstance = null;
    private Activity mActivity;
    /**
     * Both utilities are null until setup runs; every public method except the setup pair assumes
     * they exist.
     */
    private GoogleBillingUtil googleBillingUtil = null;
    private VerifyPurchaseUtil verifyPurchaseUtil = null;

    /**
     * Filled by unitySetupBilling and searched in order by getGarlaVelSku. It is never cleared, so
     * a second setup appends entries again and the first match wins.
     */
    private List<GarlaVelSku> iFSkusList = new ArrayList<GarlaVelSku>();

    /**
     * Written only by the setup callbacks: true after onSetupSuccess, false after onSetupFail or
     * onSetupError.
     */
    private boolean mIsBillingSetuped = false;

    public static InAppBillingManager instance() {
        if (mSigleInstance == null) {
            synchronized (InAppBillingManager.class) {
                if (mSigleInstance == null) {
                    mSigleInstance = new InAppBillingManager();
                }
            }
        }

        return mSigleInstance;
    }

    private InAppBillingManager() {
    }

    /**
     * Expects input such as [{"sku":"coins_100","type":1}]. A missing key or malformed JSON throws
     * inside the loop and lands in the catch, so setup is skipped, but entries added before the
     * bad one stay in iFSkusList.
     */
    public void unitySetupBilling(Activity context, String skuList) {
        try {
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(skuList).getAsJsonArray();
            String[] skuId = null;
            List<String> skuIdList = new ArrayList<String>();
            for (int i = 0; i < array.size(); i++) {
                JsonObject oj = array.get(i).getAsJsonObject();
                String sku = oj.get("sku").getAsString();
                int type = oj.get("type").getAsInt();
                skuIdList.add(sku);

                GarlaVelSku garlaVelSku = new GarlaVelSku(sku, type);
                iFSkusList.add(garlaVelSku);
            }

            // setInAppSKUS takes an array, so the collected ids are copied into one of exactly
            // their size.
            skuId = new String[skuIdList.size()];
            skuIdList.toArray(skuId);
            setup(context, skuId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setup(Activity activity, String[] skuId) {
        mActivity = activity;
        verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
                .setMaxVerifyTime(15)
                .setOnVerifyPurchaseListener(this)
                .build(mActivity);

        // Auto-consume is switched off here, and the UNMANAGED purchases in this class are
        // consumed by explicit consumeAsync calls.
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setAutoConsumeAsync(false)
                .setInAppSKUS(skuId)
                .setOnStartSetupFinishedListener(this)
                .setOnQueryFinishedListener(this)
                .setOnQueryUnConsumeOrderListener(this)
                .setOnPurchaseFinishedListener(this)
                .setOnConsumeFinishedListener(this)
                .setOnQueryHistoryQurchaseListener(this)
                .build(mActivity);
    }

    /**
     * 购买内购商品
     *
     * @param skuId 商品id
     */
    public void purchaseInApp(String skuId) {
        // Before setup succeeds, this goes to onPurchaseFail with a null list, which skips
        // verification and sends HandleIABNegative because the code is not 7.
        if (mIsBillingSetuped) {
            googleBillingUtil.purchaseInApp(mActivity, skuId);
        } else {
            onPurchaseFail(1, null);
        }
    }

    public void queryPurchase() {
        if (mIsBillingSetuped) {
            googleBillingUtil.queryUnConsumeOrders(mActivity);
        } else {
            onPurchaseFail(1, null);
        }
    }

    public void queryHistoryOrders() {
        if (mIsBillingSetuped) {
            googleBillingUtil.queryHistoryInApp();
        } else {
            onPurchaseFail(1, null);
        }
    }

    /**
     * Restore uses the same path as an already-owned purchase, so owned SKUs reach Unity as
     * HandleIABPositive.
     */
    public void restorePurchase() {
        if (mIsBillingSetuped) {
            handleUnComsumePurchase();
        } else {
            onPurchaseFail(1, null);
        }
    }

    @Override
    public void onPurchaseSuccess(int responseCode, List<Purchase> purchaseItems) {
        StringBuilder builder = new StringBuilder();
        // A purchase whose SKU is not in iFSkusList is neither consumed nor named to Unity, but it
        // still goes to verification below.
        for (Purchase p : purchaseItems) {
            GarlaVelSku garlaVelSku = getGarlaVelSku(p.getSku());
            if (garlaVelSku != null) {
                if (garlaVelSku.mType == InAppBillingManager.UNMANAGED) {
                    googleBillingUtil.consumeAsync(p.getPurchaseToken());
                }
                builder.append(garlaVelSku.mSku);
                builder.append(",");
            }
        }
        String param = null;
        // Drops the trailing comma: "a,b," becomes "a,b". With no matched SKU, param stays null
        // and Unity still receives HandleIABPositive with null.
        if (builder.length() > 0) {
            param = builder.substring(0, builder.length() - 1);
        }
        Android2Unity.instance().callUnity3D("HandleIABPositive", param);
        // Verification runs after Unity has been told, and its outcome is only logged in
        // onVerifyFinish or onVerifyError.
        verifyPurchaseUtil.verifyPurchase(responseCode, purchaseItems);
    }

    @Override
    public void onPurchaseFail(int responseCode, List<Purchase> purchaseItems) {
        // A failure that still carries purchases has them verified before the failure is handled.
        if (purchaseItems != null && !purchaseItems.isEmpty()) {
            verifyPurchaseUtil.verifyPurchase(responseCode, purchaseItems);
        }

        // For code 7 the purchases already held are re-read and reported as a success, not as
        // HandleIABNegative.
        if (responseCode == 7) {
            // 已经拥有，直接回调前端
            handleUnComsumePurchase();
        } else {
            Android2Unity.instance().callUnity3D("HandleIABNegative");
        }
    }

    private void handleUnComsumePurchase() {
        // Reads purchases synchronously first. Only when that gives null or nothing does it start
        // the asynchronous unconsumed-order query, whose result arrives in
        // onQueryUnConsumeSuccess.
        List<Purchase> unConsumePurchases = googleBillingUtil.queryPurchasesInApp();
        if (unConsumePurchases == null || unConsumePurchases.isEmpty()) {
            googleBillingUtil.queryUnConsumeOrders(mActivity);
        } else {
            StringBuilder builder = new StringBuilder();
            for (Purchase p : unConsumePurchases) {
                GarlaVelSku garlaVelSku = getGarlaVelSku(p.getSku());
                if (garlaVelSku != null) {
                    if (garlaVelSku.mType == InAppBillingManager.UNMANAGED) {
                        googleBillingUtil.consumeAsync(p.getPurchaseToken());
                    }
                    builder.append(garlaVelSku.mSku);
                    builder.append(",");
                }
            }

            String param = null;
            if (builder.length() > 0) {
                param = builder.substring(0, builder.length() - 1);
            }
            Android2Unity.instance().callUnity3D("HandleIABPositive", param);
        }
    }

    @Override
    public void onPurchaseError() {
        Android2Unity.instance().callUnity3D("HandleIABNegative");
    }

    @Override
    public void onQuerySuccess(String msg, List<SkuDetails> skuDetailsList) {
        Log.i("IAP", "MSG " + msg);
        // With no details, Unity gets no message at all.
        if (skuDetailsList == null || skuDetailsList.size() == 0) {
            return;
        }
        JSONArray skuDetails = new JSONArray();
        for (SkuDetails details : skuDetailsList) {
            // Each entry is the raw JSON text of one SkuDetails, so Unity receives an array of
            // strings that it must parse again, not an array of objects.
            skuDetails.put(details.getOriginalJson());
        }
        Android2Unity.instance().callUnity3D("HandleIABSkuDetails", skuDetails.toString());

    }

    @Override
    public void onConsumeSuccess(String msg) {
    }

    @Override
    public void onConsumeFail(int responseCode, String msg) {
    }

    @Override
    public void onQueryFail(int responseCode, String msg, List<SkuDetails> skuDetailsList) {

    }

    @Override
    public void onQueryError() {

    }

    @Override
    public void onQueryUnConsumeSuccess(int responseCode,
                                        List<GooglePurchase> googlePurchases) {
        Log.i("IAP", "garlaVelLog : onQueryUnConsumeSuccess !!! code" + responseCode);
        // An empty result sends nothing to Unity, unlike onPurchaseSuccess, which sends
        // HandleIABPositive even when no SKU matched.
        if (googlePurchases == null || googlePurchases.isEmpty()) {
            return;
        }
        Log.i("IAP", "garlaVelLog : onQueryUnConsumeSuccess list " + googlePurchases.get(0).getProductId());

        StringBuilder builder = new StringBuilder();
        // Same matching, consuming and comma-joining as onPurchaseSuccess, but with product ids
        // and tokens taken from GooglePurchase.
        for (GooglePurchase p : googlePurchases) {
            GarlaVelSku garlaVelSku = getGarlaVelSku(p.getProductId());
            if (garlaVelSku != null) {
                if (garlaVelSku.mType == InAppBillingManager.UNMANAGED) {
                    googleBillingUtil.consumeAsync(p.getPurchaseToken());
                }
                builder.append(garlaVelSku.mSku);
                builder.append(",");
            }
        }

        String param = null;
        if (builder.length() > 0) {
            param = builder.substring(0, builder.length() - 1);
        }
        Android2Unity.instance().callUnity3D("HandleIABPositive", param);
    }

    @Override
    public void onQueryUnConsumeFail(int responseCode, String msg) {
        Log.i("IAP", "garlaVelLog : onQueryUnConsumeFail ,msg = " + msg);
    }

    @Override
    public void onSetupSuccess() {
        Log.i("IAP", "garlaVelLog : onSetupSuccess ");
        // This is the only place that enables purchasing and querying.
        mIsBillingSetuped = true;
    }

    @Override
    public void onSetupFail(int errorCode) {
        Log.i("IAP", "garlaVelLog : onSetupFail + errorCode : " + errorCode);
        mIsBillingSetuped = false;
    }

    @Override
    public void onSetupError() {
        Log.e("IAP", "garlaVelLog : onSetupError !!!! ");
        mIsBillingSetuped = false;
    }

    @Override
    public void onPurchaseHistoryResponse(String msg, int responseCode,
                                          List<Purchase> purchases) {
    }

    @Override
    public void onVerifyFinish(GooglePurchase googlePurchase) {
        // Verification results are only logged; the Unity side was already notified before
        // verification started.
        Log.i("IAP", "garlaVelLog : onVerifyFinish   googlePurchase state : " + googlePurchase.getPurchaseState());
        Log.i("IAP", "garlaVelLog : onVerifyFinish   googlePurchase sku : " + googlePurchase.getProductId());
    }

    @Override
    public void onVerifyError(int code, GooglePurchase googlePurchase) {
        Log.i("IAP", "garlaVelLog : onVerifyError !!!  code : " + code);
        Log.i("IAP", "garlaVelLog : onVerifyError !!!  googlePurchase : " + googlePurchase.toString());
    }

    /**
     * Pairs a product id with its type code from the setup JSON.
     */
    class GarlaVelSku {
        public String mSku;
        public int mType;

        public GarlaVelSku(String sku, int type) {
            mSku = sku;
            mType = type;
        }
    }

    /**
     * Exact-match search in insertion order; returns null for an id not registered by
     * unitySetupBilling, including a null id.
     */
    private GarlaVelSku getGarlaVelSku(String sku) {
        for (GarlaVelSku skuinfo : iFSkusList) {
            if (skuinfo.mSku.equals(sku)) {
                return skuinfo;
            }
        }
        return null;
    }
}
