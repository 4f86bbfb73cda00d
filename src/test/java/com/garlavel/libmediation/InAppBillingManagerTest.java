/*
 * Tests InAppBillingManager after GameActivity has set it up with two SKUs: no_ads of type 0 and
 * coins_100 of type 1. Paying is off in the billing library unless a test switches it on with
 * setPaying(true). Results are read from the messages sent to Unity and from the GoogleBilling
 * log.
 */
package com.garlavel.libmediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class InAppBillingManagerTest extends LibTest {
    @Test
    public void setupHandsTheSkuDetailsToUnity() {
        // Setup is expected to send the SKU details to Unity once, with both SKUs named in the
        // message.
        String details = unity().stream().filter(m -> m.startsWith("HandleIABSkuDetails(")).findFirst().get();
        assertTrue(details.contains("no_ads") && details.contains("coins_100"));
    }

    @Test
    public void badSkuJsonIsCaughtAndPurchaseBeforeSetupIsRefused() throws Exception {
        // Dropping the instance that was already set up lets unitySetupBilling run again, this
        // time with truncated JSON. The test expects no exception to escape, and the next purchase
        // to be refused.
        reset(InAppBillingManager.class);
        InAppBillingManager.instance().unitySetupBilling(activity, "[{\"sku\": ");
        ShadowLog.clear();
        InAppBillingManager.instance().purchaseInApp("no_ads");
        assertEquals(List.of("HandleIABNegative()"), unity());
    }

    @Test
    public void unpaidPurchaseIsRefused() {
        ShadowLog.clear();
        InAppBillingManager.instance().purchaseInApp("no_ads");
        assertEquals(List.of("HandleIABNegative()"), unity());
    }

    @Test
    public void paidPurchaseReachesUnityAndOnlyTheUnmanagedSkuIsConsumed() {
        GoogleBillingUtil.getInstance().setPaying(true);
        ShadowLog.clear();
        InAppBillingManager.instance().purchaseInApp("coins_100");
        InAppBillingManager.instance().purchaseInApp("no_ads");
        InAppBillingManager.instance().queryPurchase();
        InAppBillingManager.instance().restorePurchase();
        // Both purchases reach Unity. After that, queryPurchase and restorePurchase each report
        // only no_ads, because coins_100 (type 1) was consumed and is no longer owned.
        assertEquals(List.of("HandleIABPositive(coins_100)", "HandleIABPositive(no_ads)",
                "HandleIABPositive(no_ads)", "HandleIABPositive(no_ads)"), unity());
    }

    @Test
    public void buyingAnOwnedSkuHandsTheOwnedSkusToUnity() {
        GoogleBillingUtil.getInstance().setPaying(true);
        InAppBillingManager.instance().purchaseInApp("no_ads");
        ShadowLog.clear();
        InAppBillingManager.instance().purchaseInApp("no_ads");
        // Buying no_ads a second time is expected to send one HandleIABPositive for the SKU
        // already owned.
        assertEquals(List.of("HandleIABPositive(no_ads)"), unity());
    }

    @Test
    public void queryHistoryOrdersAsksForEveryPurchase() {
        GoogleBillingUtil.getInstance().setPaying(true);
        InAppBillingManager.instance().purchaseInApp("coins_100");
        InAppBillingManager.instance().queryHistoryOrders();
        // The history is expected to list coins_100 even though it was consumed.
        assertEquals(List.of("history coins_100 coins_100.1"), log("GoogleBilling"));
    }
}
