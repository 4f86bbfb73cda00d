// Stand-in for the ad mediation SDK (ads and event tracking), an ad service not rebuilt here.
// Once a listener is set, one ad of each kind loads; interstitials and videos are watched to
// their end as soon as shown, then load again; banners, icons and natives stay until hidden.
// A play icon shows only inside its clip rect. Tracked events are written to the log under the tag "SDKAgent".
package com.my.cooking.chef.kitchen.craze.fever;

import android.app.Activity;
import android.util.Log;

import com.my.cooking.chef.kitchen.craze.fever.ads.model.AdBase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SDKAgent {
    private static final List<String> TYPES = Arrays.asList("banner", "interstitial", "video", "icon", "native");
    private static final Set<String> loaded = new HashSet<>();
    private static final Set<String> shown = new HashSet<>();
    private static AdListener listener;

    public static void setAdListener(AdListener adListener) {
        listener = adListener;
        shown.clear();
        for (String type : TYPES) {
            load(type);
        }
    }

    private static void load(String type) {
        AdBase ad = new AdBase(type, null);
        listener.onAdStartLoad(ad);
        loaded.add(type);
        listener.onAdLoadSucceeded(ad);
    }

    private static void show(String type, String page, boolean rewarded) {
        AdBase ad = new AdBase(type, page);
        if (!loaded.contains(type)) {
            listener.onAdNoFound(ad);
            return;
        }
        listener.onAdShow(ad);
        if (type.equals("banner") || type.equals("icon") || type.equals("native")) {
            shown.add(type);
            return;
        }
        loaded.remove(type);
        listener.onAdView(ad);
        listener.onAdViewEnd(ad);
        if (rewarded) {
            listener.onRewarded(ad);
        }
        listener.onAdClosed(ad);
        load(type);
    }

    private static void hide(String type) {
        if (shown.remove(type)) {
            listener.onAdClosed(new AdBase(type, null));
        }
    }

    public static void showBanner(Activity activity) {
        show("banner", "main", false);
    }

    public static void hideBanner(Activity activity) {
        hide("banner");
    }

    public static void showInterstitial(String page, int position) {
        show("interstitial", page, false);
    }

    public static void showInterstitial(boolean isRewarded, int coins, String location, int position) {
        show("interstitial", location, isRewarded);
    }

    public static boolean hasInterstitial(String page) {
        return loaded.contains("interstitial");
    }

    public static void showVideo(String page) {
        show("video", page, true);
    }

    public static boolean hasVideo(String page) {
        return loaded.contains("video");
    }

    public static void showPlayIcon(Activity activity, int x, int y, int height, int width, int clipX,
                                    int clipWidth, int clipHeight, String page) {
        if (x < clipX || x + width > clipWidth || y < 0 || y + height > clipHeight) {
            listener.onAdError(new AdBase("icon", page), "icon outside the clip rect", null);
            return;
        }
        show("icon", page, false);
    }

    public static boolean hasPlayIcon(String page) {
        return loaded.contains("icon");
    }

    public static void hidePlayIconAd(Activity activity, String page) {
        hide("icon");
    }

    public static void showNative(Activity activity, int x, int y, int height, int width, String page) {
        show("native", page, false);
    }

    public static boolean hasNative(String page) {
        return loaded.contains("native");
    }

    public static void hideNative(Activity activity) {
        hide("native");
    }

    public static void trackEvent(String eventName, Map<String, String> params) {
        Log.i("SDKAgent", eventName + " " + (params == null ? null : new TreeMap<>(params)));
    }
}
