package com.garlavel.libmediation;

import com.common.android.social_network.SocialNetworkCenter;
import com.garlavel.libmediation.analytics.IFAnalytics;
import com.garlavel.libmediation.bridge.Android2Unity;
import com.garlavel.libmediation.example.GameActivity;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the example's game activity on fresh singletons; reads what the log shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class LibTest {
    protected GameActivity activity;

    @Before
    public void startGame() throws Exception {
        for (Class<?> c : new Class<?>[]{GarlaVelSDK.class, AdsManager.class, InAppBillingManager.class,
                Android2Unity.class, IFAnalytics.class, SocialNetworkCenter.class, GoogleBillingUtil.class,
                VerifyPurchaseUtil.class}) {
            reset(c);
        }
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Drops the singleton's instance, so that its next instance() starts fresh. */
    protected static void reset(Class<?> c) throws IllegalAccessException {
        for (Field f : c.getDeclaredFields()) {
            if (f.getType() == c) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    protected static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** What the game received since the log was last cleared. */
    protected static List<String> unity() {
        return log("Unity").stream().map(m -> m.substring(m.indexOf('.') + 1)).collect(Collectors.toList());
    }

    /** Waits for Adjust's own threads to queue that many events with the token. */
    protected static boolean adjustQueued(String token, int count) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (log("Adjust").stream().filter(m -> m.startsWith("Added package") && m.endsWith("(event'" + token + "')")).count() == count) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
