// Stand-in for the ad mediation SDK's listener: eleven callbacks, each empty until overridden.
package com.my.cooking.chef.kitchen.craze.fever;

import com.my.cooking.chef.kitchen.craze.fever.ads.model.AdBase;

public abstract class AdListener {
    public void onAdInit(AdBase ad, String msg) {}
    public void onAdStartLoad(AdBase ad) {}
    public void onAdShow(AdBase ad) {}
    public void onAdView(AdBase ad) {}
    public void onAdClicked(AdBase ad) {}
    public void onAdViewEnd(AdBase ad) {}
    public void onAdClosed(AdBase ad) {}
    public void onRewarded(AdBase ad) {}
    public void onAdLoadSucceeded(AdBase ad) {}
    public void onAdNoFound(AdBase ad) {}
    public void onAdError(AdBase ad, String msg, Exception e) {}
}
