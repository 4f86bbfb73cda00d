/*
 * Wraps the SDKAgent ad calls in a lazily created singleton. It passes the SDK's ad lifecycle
 * events to the Unity side through Android2Unity, and it reports each ad show and click to Adjust
 * as well. init must run first: it stores the Activity that the banner, play-icon and native calls
 * pass on, and it registers the one listener field with SDKAgent. Video, play-icon and native
 * calls all use the "main" placement. Interstitials take a type or location from the caller, plus
 * a position that defaults to 0.
 */
package com.garlavel.libmediation;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.garlavel.libmediation.bridge.Android2Unity;
import com.my.cooking.chef.kitchen.craze.fever.AdListener;
import com.my.cooking.chef.kitchen.craze.fever.SDKAgent;
import com.my.cooking.chef.kitchen.craze.fever.ads.model.AdBase;

public class AdsManager {
    private static AdsManager mSigleInstance = null;
    /**
     * Set only by init and null before it, so every call that hands mActivity to SDKAgent depends
     * on init having run.
     */
    private Activity mActivity;

    /**
     * Double-checked creation: the outer null test skips the lock once the manager exists, and the
     * inner test stops two threads that both saw null from each building a manager.
     */
    public static AdsManager instance() {
        if (mSigleInstance == null) {
            synchronized (AdsManager.class) {
                if (mSigleInstance == null) {
                    mSigleInstance = new AdsManager();
                }
            }
        }
        return mSigleInstance;
    }

    private AdsManager() {
    }

    /**
     * Calling this again replaces the stored Activity but registers the same listener object.
     */
    public void init(Activity activity) {
        mActivity = activity;
        SDKAgent.setAdListener(listener);
    }

    public void showBanner() {
        SDKAgent.showBanner(mActivity);
    }

    public void hideBanner() {
        SDKAgent.hideBanner(mActivity);
    }

    /**
     * The first argument is logged as the page and the position as the type.
     */
    public void showInterstitial(String types, int position) {
        Log.i("Android", "showInterstitial  page : " + types + " type : " + position);
        SDKAgent.showInterstitial(types, position);
    }

    /**
     * Same as the two-argument form with position 0.
     */
    public void showInterstitial(String types) {
        showInterstitial(types, 0);
    }

    /**
     * Rewarded variant that passes the coin amount and location name through to SDKAgent
     * unchanged; the shorter overload below fills position with 0.
     */
    public void showInterstitial(boolean isRewarded, int coins, String location, int position) {
        SDKAgent.showInterstitial(isRewarded, coins, location, position);
    }

    public void showInterstitial(boolean isRewarded, int coins, String location) {
        showInterstitial(isRewarded, coins, location, 0);
    }

    public void hideInterstitial() {
        SDKAgent.hideBanner(mActivity);
    }

    public boolean hasInterstitial(String adType) {
        return SDKAgent.hasInterstitial(adType);
    }

    public void showVideoAds() {
        SDKAgent.showVideo("main");
    }

    public boolean hasVideoAds() {
        return SDKAgent.hasVideo("main");
    }

    /**
     * The caller gives height before width. The clip rectangle is the whole current screen in
     * pixels: on a 1080 by 2340 display the SDK gets 0, 1080, 2340 after the icon's own x, y,
     * height and width.
     */
    public void showPlayIconAds(int x, int y, int height, int width) {
        Resources resources = mActivity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int cliprRectHeight = dm.heightPixels;
        int clipRectWidth = dm.widthPixels;
        SDKAgent.showPlayIcon(mActivity, x, y, height, width, 0, clipRectWidth, cliprRectHeight, "main");
    }

    /**
     *
     * @return true:代表有广告
     */
    public boolean hasPlayIconAds() {
        return SDKAgent.hasPlayIcon("main");
    }

    /**
     * 隐藏PlayIcon
     */
    public void hidePlayIconAds() {
        SDKAgent.hidePlayIconAd(mActivity, "main");
    }

    public void showNativeAds(int x, int y, int height, int width) {
        SDKAgent.showNative(mActivity, x, y, height, width, "main");
    }

    public boolean hasNativeAds() {
        return SDKAgent.hasNative("main");
    }

    public void hideNativeAds() {
        SDKAgent.hideNative(mActivity);
    }

    /**
     * Turns null into "" so that each Adjust callback parameter below is sent with a non-null
     * value.
     */
    private String handleNullString(String str) {
        return str == null ? "" : str;
    }

    private static final String AD_TOKEN= "YOUR_ADJUST_EVENT_TOKEN";
    /**
     * Maps SDK callbacks to Unity callback names, each tagged with ad.type: show becomes
     * AdsExpanded, click AdsClicked, close AdsCollapsed, reward AdsRewarded, load AdsLoaded, and
     * both no-fill and error become AdsFailed.
     */
    private AdListener listener = new AdListener() {
        @Override
        public void onAdInit(AdBase ad, String msg) {
            super.onAdInit(ad, msg);
            Log.i("JAVA_AdListener Init", ad.type+ "  msg: " + msg);
        }

        @Override
        public void onAdStartLoad(AdBase ad) {
            super.onAdStartLoad(ad);
            Log.i("JAVA_AdListener Loading", ad.type);
        }

        @Override
        public void onAdShow(final AdBase ad) {
            super.onAdShow(ad);
            Android2Unity.instance().callUnity3DAdsCallbak(ad.type, "AdsExpanded");
            // Each show builds a new event with the same token, and the four ad fields go through
            // handleNullString first.
            AdjustEvent event = new AdjustEvent(AD_TOKEN);
            event.addCallbackParameter("ad_pid", handleNullString(ad.adId));
            event.addCallbackParameter("ad_adtype", handleNullString(ad.type));
            event.addCallbackParameter("ad_adnet", handleNullString(ad.name));
            event.addCallbackParameter("ad_adpage", handleNullString(ad.page));
            event.addCallbackParameter("ad_event", "1"); //1：展示 2：点击
            // Timestamp in whole seconds by integer division: 12345678 ms becomes "12345".
            event.addCallbackParameter("ad_date", Long.valueOf(System.currentTimeMillis()/1000).toString());
            Adjust.trackEvent(event);
        }

        @Override
        public void onAdView(AdBase ad) {
            super.onAdView(ad);
        }

        @Override
        public void onAdClicked(AdBase ad) {
            super.onAdClicked(ad);
            Android2Unity.instance().callUnity3DAdsCallbak(ad.type, "AdsClicked");
            // Click reporting repeats the show path field for field, apart from the Unity message
            // and ad_event being "2".
            AdjustEvent event = new AdjustEvent(AD_TOKEN);
            event.addCallbackParameter("ad_pid", handleNullString(ad.adId));
            event.addCallbackParameter("ad_adtype", handleNullString(ad.type));
            event.addCallbackParameter("ad_adnet", handleNullString(ad.name));
            event.addCallbackParameter("ad_adpage", handleNullString(ad.page));
            event.addCallbackParameter("ad_event", "2");  //1：展示 2：点击
            event.addCallbackParameter("ad_date", Long.valueOf(System.currentTimeMillis()/1000).toString());
            Adjust.trackEvent(event);
        }

        @Override
        public void onAdViewEnd(AdBase ad) {
            super.onAdViewEnd(ad);
        }

        @Override
        public void onAdClosed(AdBase ad) {
            super.onAdClosed(ad);
            Android2Unity.instance().callUnity3DAdsCallbak(ad.type, "AdsCollapsed");
            Log.i("JAVA_AdListener Closed", ad.type);
        }

        @Override
        public void onRewarded(AdBase ad) {
            super.onRewarded(ad);
            Android2Unity.instance().callUnity3DAdsCallbak(ad.type, "AdsRewarded");
            Log.i("JAVA_AdListener Reward", ad.type);
        }

        // Unlike the callbacks above, load, no-found and error do not call the super method.
        @Override
        public void onAdLoadSucceeded(AdBase ad) {
            Android2Unity.instance().callUnity3DAdsCallbak(ad.type, "AdsLoaded");
            Log.i("JAVA_AdListener Loaded", ad.type);
        }

        @Override
        public void onAdNoFound(AdBase ad) {
            Android2Unity.instance().callUnity3DAdsCallbak(ad.type, "AdsFailed");
            Log.i("JAVA_AdListener NoFound", ad.type);
        }

        // Error and no-fill reach Unity under the same AdsFailed name, so Unity cannot tell them
        // apart; msg goes only to the log.
        @Override
        public void onAdError(AdBase ad, String msg, Exception e) {
            Android2Unity.instance().callUnity3DAdsCallbak(ad.type, "AdsFailed");
            Log.i("JAVA_AdListener Error", ad.type + "  msg: " + msg);
        }
    };
}
