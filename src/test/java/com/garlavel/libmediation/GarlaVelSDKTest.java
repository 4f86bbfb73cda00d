/*
 * Tests GarlaVelSDK on the activity that LibTest starts fresh for each test. The tests check the
 * SDKAgent log, Adjust's queued packages, intents started from the activity and the messages sent
 * to Unity. Each SDKAgent line is the event name followed by its parameters sorted by key, or by
 * "null" when no map is passed. Most tests clear the log first so that setup's lines don't count.
 */
package com.garlavel.libmediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.common.android.social_network.SocialNetworkCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class GarlaVelSDKTest extends LibTest {

    @Test
    public void initStartsTheSession() {
        // Setup is expected to log exactly one SDKAgent line: the session, with type 3 and the
        // app's package name.
        assertEquals(List.of("IF_Session {package=com.garlavel.libmediation, session_type=3}"), log("SDKAgent"));
    }

    @Test
    public void adjustTrackQueuesAnAdjustEvent() throws Exception {
        GarlaVelSDK.instance().adjustTrack("abc123");
        // Exactly one package is expected, so a second queued event with this token would fail the
        // test.
        assertTrue(adjustQueued("abc123", 1));
    }

    @Test
    public void sendEventTracksOneEntryOrNone() {
        ShadowLog.clear();
        GarlaVelSDK.instance().sendEventWithParam("shop", "item", "coins");
        GarlaVelSDK.instance().sendEventWithParam("shop", null, "coins");
        GarlaVelSDK.instance().sendEvent("open");
        // A null key is expected to send the event with no map ("shop null"), not a map holding a
        // null key. sendEvent is expected to pass no map at all.
        assertEquals(List.of("shop {item=coins}", "shop null", "open null"), log("SDKAgent"));
    }

    @Test
    public void trackEventIFAndBoostEventGoThroughIFAnalytics() {
        ShadowLog.clear();
        GarlaVelSDK.instance().trackEventIF("tutorial", "step1");
        GarlaVelSDK.instance().trackBoostEvent(1, 2, 30, "4");
        // The label reaches SDKAgent as a one-entry map under "label". The boost parameters print
        // sorted by key.
        assertEquals(List.of("tutorial {label=step1}", "IF_Boost {currency=30, lv=4, restaurant=2, type=1}"),
                log("SDKAgent"));
    }

    @Test
    public void trackLevelEventSendsIFAndLevelEvents() {
        ShadowLog.clear();
        GarlaVelSDK.instance().trackLevelEvent(1, 5, 3, 0);
        // A single call is expected to send two events. The Level event carries the same values,
        // but the state comes under start_or_end.
        assertEquals(List.of("IF_Level {lv=5, restaurant=1, star=3, state=0}",
                "Level {lv=5, restaurant=1, star=3, start_or_end=0}"), log("SDKAgent"));
    }

    @Test
    public void intentToMarketOpensTheStoreAppOrElseTheStorePage() {
        GarlaVelSDK.instance().intentToMarket();
        // No app is registered for the market: intent at this point, so the call is expected to
        // fall back to the store's https page.
        assertEquals("https://play.google.com/store/apps/details?id=com.garlavel.libmediation",
                shadowOf(activity).getNextStartedActivity().getDataString());

        Uri market = Uri.parse("market://details?id=com.garlavel.libmediation");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering an activity for a VIEW intent on the market: link makes that link resolve,
        // so the second call is expected to start it instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        GarlaVelSDK.instance().intentToMarket();
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void loginReportsSuccessWithTokenOrFailure() {
        ShadowLog.clear();
        GarlaVelSDK.instance().loginFacebook();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(SocialNetworkCenter.EXTRA_TOKEN, "token-42"));
        GarlaVelSDK.instance().loginFacebook();
        // The same sign-in intent is reused, so this result goes under the same request code.
        // RESULT_CANCELED with no data is a failure, and the empty parameter shows as "()".
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("HandleLoginSuccess(token-42)", "HandleLoginFailed()"), unity());
    }

    @Test
    public void versionNameIsTheManifestsAndServerTimeEmpty() {
        // "1.0" is the version name in the manifest under test. The server time is expected to be
        // an empty string, not null.
        assertEquals("1.0", GarlaVelSDK.instance().getVersionName());
        assertEquals("", GarlaVelSDK.instance().getServerTime());
    }
}
