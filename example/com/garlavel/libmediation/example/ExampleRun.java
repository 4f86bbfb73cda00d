/*
 * Runs one scripted session of the library as a game would, from start to end. Building
 * GameActivity runs its onCreate, which starts Adjust and sets up the three managers, so the
 * instance() calls below return singletons that are already set up. The script then calls
 * analytics, store, web page, sign-in, ads and billing in that order and prints each call with its
 * result. Intents the library starts are not launched; each is taken from the activity's shadow
 * queue and printed as the call's result. The sleep at the end gives Adjust's own threads time to
 * log what they queued.
 */
package com.garlavel.libmediation.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.garlavel.libmediation.AdsManager;
import com.garlavel.libmediation.GarlaVelSDK;
import com.garlavel.libmediation.InAppBillingManager;
import com.common.android.social_network.SocialNetworkCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game's activity under Robolectric and makes once each call that the game's scripts
 * make. Each call is printed as "> call -> result", followed by the log it caused: "Unity" lines
 * are what the game receives, "SDKAgent" lines the ad SDK's events, "Adjust" lines its packages.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * Prints only "> call" for calls whose effect shows in the log lines that follow.
     */
    private static void call(String call) {
        call(call, null);
    }

    /**
     * A null result prints no arrow, so a call that returned null looks like one with no result.
     * For example, call("x", 5) prints "> x -> 5".
     */
    private static void call(String call, Object result) {
        System.out.println("> " + call + (result == null ? "" : " -> " + result));
    }

    @Test
    public void run() throws Exception {
        // This is set before the activity is built, so the log lines from onCreate also print:
        // Adjust's start, the session event and the SKU details sent to Unity.
        ShadowLog.stream = System.out;
        call("start game");
        // setup() runs create, start and resume, so GameActivity.onCreate and onResume both run
        // here.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GarlaVelSDK sdk = GarlaVelSDK.instance();
        AdsManager ads = AdsManager.instance();
        InAppBillingManager billing = InAppBillingManager.instance();

        call("adjustTrack(abc123)");
        sdk.adjustTrack("abc123");
        call("sendEvent(open)");
        sdk.sendEvent("open");
        call("sendEventWithParam(shop, item, coins)");
        sdk.sendEventWithParam("shop", "item", "coins");
        call("trackEventIF(tutorial, step1)");
        sdk.trackEventIF("tutorial", "step1");
        call("trackBoostEvent(1, 2, 30, 4)");
        sdk.trackBoostEvent(1, 2, 30, "4");
        call("trackLevelEvent(1, 5, 3, 1)");
        sdk.trackLevelEvent(1, 5, 3, 1);
        // The call runs before its print line because the printed result is the intent the call
        // started. getNextStartedActivity removes that intent from the queue, so each started
        // intent is read only once and in order.
        sdk.intentToMarket();
        call("intentToMarket()", shadowOf(game).getNextStartedActivity().getData());
        sdk.showWebsite("https://example.com/privacy");
        Intent page = shadowOf(game).getNextStartedActivity();
        // Shows which activity the page opens in and the "url" extra that it carries.
        call("showWebsite(https://example.com/privacy)", page.getComponent().getClassName() + " on " + page.getStringExtra("url"));
        sdk.loginFacebook();
        // The sign-in screen is started for a result. The wrapper returned here holds both the
        // intent and its request code.
        Intent signIn = shadowOf(game).getNextStartedActivityForResult().intent;
        call("loginFacebook()", signIn);
        // receiveResult delivers the result to GameActivity.onActivityResult under that intent's
        // request code. GameActivity forwards it to GarlaVelSDK. A RESULT_OK with a token extra is
        // a successful sign-in.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(SocialNetworkCenter.EXTRA_TOKEN, "token-42"));
        call("getVersionName()", sdk.getVersionName());
        // The value is quoted so that an empty string prints as "" and not as nothing.
        call("getServerTime()", "\"" + sdk.getServerTime() + "\"");

        call("showBanner()");
        ads.showBanner();
        call("hideBanner()");
        ads.hideBanner();
        call("hasInterstitial(main)", ads.hasInterstitial("main"));
        call("showInterstitial(pause)");
        ads.showInterstitial("pause");
        call("showInterstitial(true, 10, shop)");
        ads.showInterstitial(true, 10, "shop");
        call("hideInterstitial()");
        ads.hideInterstitial();
        call("hasVideoAds()", ads.hasVideoAds());
        call("showVideoAds()");
        ads.showVideoAds();
        call("hasPlayIconAds()", ads.hasPlayIconAds());
        call("showPlayIconAds(10, 10, 64, 64)");
        ads.showPlayIconAds(10, 10, 64, 64);
        call("hidePlayIconAds()");
        ads.hidePlayIconAds();
        call("hasNativeAds()", ads.hasNativeAds());
        call("showNativeAds(0, 100, 200, 300)");
        ads.showNativeAds(0, 100, 200, 300);
        call("hideNativeAds()");
        ads.hideNativeAds();

        // Paying is never switched on in the billing library here, so InAppBillingManagerTest
        // expects this purchase to be refused with HandleIABNegative.
        call("purchaseInApp(no_ads), unpaid");
        billing.purchaseInApp("no_ads");
        call("queryPurchase()");
        billing.queryPurchase();
        call("restorePurchase()");
        billing.restorePurchase();
        call("queryHistoryOrders()");
        billing.queryHistoryOrders();

        // Adjust logs its queued packages from its own threads. This gives them two seconds to
        // appear before the run ends.
        Thread.sleep(2000);
        call("Adjust's queued packages above; end");
        // The activity is never paused in this run, so Adjust is paused here as
        // GameActivity.onPause would do.
        Adjust.onPause();
    }
}
