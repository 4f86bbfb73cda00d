/*
 * Tests AdsManager against the ad SDK stub by reading the messages the game would receive through
 * unity(). Setup already logs one AdsLoaded for each ad kind, so every test clears the log before
 * the calls it checks. The expected lists follow the stub's order. Banners, icons and natives stay
 * shown until hidden. Interstitials and videos are watched, closed and loaded again as soon as
 * they are shown.
 */
package com.garlavel.libmediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.my.cooking.chef.kitchen.craze.fever.AdListener;
import com.my.cooking.chef.kitchen.craze.fever.SDKAgent;
import com.my.cooking.chef.kitchen.craze.fever.ads.model.AdBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

public class AdsManagerTest extends LibTest {
    @Test
    public void bannerShowsAndHides() {
        ShadowLog.clear();
        AdsManager.instance().showBanner();
        AdsManager.instance().hideBanner();
        // Showing the banner gives AdsExpanded and hiding it gives AdsCollapsed.
        assertEquals(List.of("AdsExpanded(banner)", "AdsCollapsed(banner)"), unity());
    }

    @Test
    public void interstitialShowsAndRewardsWhenAsked() {
        assertTrue(AdsManager.instance().hasInterstitial("main"));
        ShadowLog.clear();
        AdsManager.instance().showInterstitial("pause");
        AdsManager.instance().showInterstitial(true, 10, "shop");
        AdsManager.instance().hideInterstitial();
        // Each show runs the ad through and loads it again, which gives Expanded, Collapsed and
        // Loaded. Only the rewarded show adds AdsRewarded. hideInterstitial adds nothing because
        // the ad has already closed.
        assertEquals(List.of("AdsExpanded(interstitial)", "AdsCollapsed(interstitial)", "AdsLoaded(interstitial)",
                "AdsExpanded(interstitial)", "AdsRewarded(interstitial)", "AdsCollapsed(interstitial)",
                "AdsLoaded(interstitial)"), unity());
    }

    @Test
    public void videoShowsAndRewards() {
        assertTrue(AdsManager.instance().hasVideoAds());
        ShadowLog.clear();
        AdsManager.instance().showVideoAds();
        // The video is expected to reward on every show, between expanding and collapsing.
        assertEquals(List.of("AdsExpanded(video)", "AdsRewarded(video)", "AdsCollapsed(video)", "AdsLoaded(video)"),
                unity());
    }

    @Test
    public void playIconShowsInsideTheScreenAndHides() {
        assertTrue(AdsManager.instance().hasPlayIconAds());
        ShadowLog.clear();
        AdsManager.instance().showPlayIconAds(10, 10, 64, 64);
        AdsManager.instance().hidePlayIconAds();
        // This icon starts 32 px from the right edge and is 64 px wide, so it ends 32 px past the
        // screen. The test expects AdsFailed(icon) with no AdsExpanded, which means the clip width
        // passed to the SDK is the screen width.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        AdsManager.instance().showPlayIconAds(width - 32, 10, 64, 64);
        assertEquals(List.of("AdsExpanded(icon)", "AdsCollapsed(icon)", "AdsFailed(icon)"), unity());
    }

    @Test
    public void nativeShowsAndHides() {
        assertTrue(AdsManager.instance().hasNativeAds());
        ShadowLog.clear();
        AdsManager.instance().showNativeAds(0, 100, 200, 300);
        AdsManager.instance().hideNativeAds();
        assertEquals(List.of("AdsExpanded(native)", "AdsCollapsed(native)"), unity());
    }

    @Test
    public void adEventsReachUnityAndShowAndClickReachAdjust() throws Exception {
        // The first five messages after setup are the load events, in the order the stub loads
        // each kind. Later messages, such as the SKU details, fall outside subList(0, 5).
        assertEquals(List.of("AdsLoaded(banner)", "AdsLoaded(interstitial)", "AdsLoaded(video)", "AdsLoaded(icon)",
                "AdsLoaded(native)"), unity().subList(0, 5));
        // The AdListener that AdsManager gave the SDK is read from its private field "listener".
        // This lets the test fire click and error callbacks, which the stub never fires by itself.
        Field field = AdsManager.class.getDeclaredField("listener");
        field.setAccessible(true);
        AdListener sdk = (AdListener) field.get(AdsManager.instance());
        ShadowLog.clear();
        AdsManager.instance().showBanner();
        sdk.onAdClicked(new AdBase("banner", "main"));
        sdk.onAdError(new AdBase("video", "main"), "timeout", null);
        assertEquals(List.of("AdsExpanded(banner)", "AdsClicked(banner)", "AdsFailed(video)"), unity());
        // Two Adjust event packages with this token are expected, one for the banner's show and
        // one for its click. The error adds none.
        assertTrue(adjustQueued("YOUR_ADJUST_EVENT_TOKEN", 2));
    }

    @Test
    public void showingAKindNotLoadedFails() throws Exception {
        // Removing "video" from the stub's static set of loaded kinds makes the next show report
        // no ad. The next setup loads it again.
        Field field = SDKAgent.class.getDeclaredField("loaded");
        field.setAccessible(true);
        ((Set<?>) field.get(null)).remove("video");
        assertFalse(AdsManager.instance().hasVideoAds());
        ShadowLog.clear();
        AdsManager.instance().showVideoAds();
        assertEquals(List.of("AdsFailed(video)"), unity());
    }
}
