/*
 * Sends the library's own analytics events through SDKAgent.trackEvent, each with a map of string
 * parameters. A lazily created singleton holds no state, so calls may come in any order. The event
 * names are fixed as IF_Session, IF_Level and IF_Boost, except for trackEvent, where the caller
 * names the event. Numbers are turned into decimal strings. Every map is a ConcurrentHashMap,
 * which throws NullPointerException on a null value, so any null value must be kept out of the
 * map.
 */
package com.garlavel.libmediation.analytics;

import android.app.Activity;

import com.my.cooking.chef.kitchen.craze.fever.SDKAgent;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 库自己的数据分析，事件经 Mediation 埋点发出
 */
public class IFAnalytics {
    private static IFAnalytics mSigleInstance = null;

    /**
     * The null check is done twice, once outside the lock and once inside, so that only one
     * instance is created even when threads race on the first call.
     */
    public static IFAnalytics instance() {
        if (mSigleInstance == null) {
            synchronized (IFAnalytics.class) {
                if (mSigleInstance == null) {
                    mSigleInstance = new IFAnalytics();
                }
            }
        }
        return mSigleInstance;
    }

    private IFAnalytics() {
    }

    public void startSession(Activity activity, int sessionType) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("session_type", Integer.toString(sessionType));
        // The app's package name is sent with the session so events can be told apart by app, for
        // example "com.garlavel.libmediation" under test.
        map.put("package", activity.getPackageName());
        SDKAgent.trackEvent("IF_Session", map);
    }

    public void trackEvent(String eventId, String label) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        // A null label gives an empty map rather than a null value, which the ConcurrentHashMap
        // would reject.
        if (label != null) {
            map.put("label", label);
        }
        SDKAgent.trackEvent(eventId, map);
    }

    /**
     * For example, (1, 5, 3, 0) gives IF_Level with restaurant=1, lv=5, star=3 and state=0.
     */
    public void trackLevelEvent(int restaurant, int lv, int star, int state) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("restaurant", Integer.toString(restaurant));
        map.put("lv", Integer.toString(lv));
        map.put("star", Integer.toString(star));
        map.put("state", Integer.toString(state));
        SDKAgent.trackEvent("IF_Level", map);
    }

    public void trackBoostEvent(int type, int restaurant, int currency, String lv) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("type", Integer.toString(type));
        map.put("restaurant", Integer.toString(restaurant));
        map.put("currency", Integer.toString(currency));
        // lv is put in as given, so a null lv throws NullPointerException here.
        map.put("lv", lv);
        SDKAgent.trackEvent("IF_Boost", map);
    }
}
