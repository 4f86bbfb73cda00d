/*
 * Singleton front, called from the Unity side, for analytics events, store navigation, an in-app
 * web page and social login. init stores the Activity, starts an IFAnalytics session, initialises
 * SocialNetworkCenter and attaches loginListener to network 3568. That listener sends
 * HandleLoginSuccess with the token, or HandleLoginFailed, back to Unity. loginFacebook starts a
 * login on that same network, and the host's activity results are passed to SocialNetworkCenter
 * through onActivityResult. Tracking goes to Adjust, SDKAgent or IFAnalytics depending on the
 * method. Every method that uses mActivity needs init to have run first.
 */
package com.garlavel.libmediation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.common.android.social_network.INetworkLogin;
import com.common.android.social_network.SocialNetworkCenter;
import com.garlavel.libmediation.analytics.IFAnalytics;
import com.garlavel.libmediation.bridge.Android2Unity;
import com.my.cooking.chef.kitchen.craze.fever.SDKAgent;

import java.util.concurrent.ConcurrentHashMap;

public class GarlaVelSDK {
    private static GarlaVelSDK mSigleInstance = null;
    /**
     * Set only by init; the store, web page and version methods dereference it.
     */
    private Activity mActivity;

    public static GarlaVelSDK instance() {
        if (mSigleInstance == null) {
            synchronized (GarlaVelSDK.class) {
                if (mSigleInstance == null) {
                    mSigleInstance = new GarlaVelSDK();
                }
            }
        }

        return mSigleInstance;
    }

    private GarlaVelSDK() {
    }

    /**
     * Meditation SDK 初始化
     * @param activity
     */
    public void init(Activity activity) {
        mActivity = activity;
        IFAnalytics.instance().startSession(activity, 3);
        SocialNetworkCenter.instance().init(mActivity);
        SocialNetworkCenter.instance().getNetWork(3568).setNetworkLoginListtenr(loginListener);
    }

    /**
     * adjust 埋点
     * @param token
     */
    public void adjustTrack(String token){
        Adjust.trackEvent(new AdjustEvent(token));
    }


    /**
     * Mediation 埋点
     * @param eventName
     * @param keyName
     * @param keyValue
     */
    public void sendEventWithParam(@NonNull String eventName, @Nullable String keyName, @Nullable String keyValue) {
        // A map is built only when both key and value are present. If either is null the event
        // goes out with a null map, so a lone key or value is dropped without notice.
        if (null != keyName && null != keyValue) {
            // ConcurrentHashMap throws on a null key or value, which the null check above
            // prevents.
            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
            map.put(keyName, keyValue);
            SDKAgent.trackEvent(eventName, map);
        } else {
            SDKAgent.trackEvent(eventName, null);
        }
    }

    public void sendEvent(String eventName){
        sendEventWithParam(eventName, null, null);
    }

    /**
     * Meditation 埋点
     * @param eventId
     * @param label
     */
    public void trackEventIF(@NonNull String eventId, @Nullable String label) {
        IFAnalytics.instance().trackEvent(eventId, label);
    }

    /**
     * 关卡数据分析
     * @param restaurant
     * @param lv
     * @param star
     * @param state
     */
    public void trackLevelEvent(int restaurant, int lv, int star, int state) {
        // Level progress goes to both IFAnalytics and SDKAgent. The SDKAgent copy is a "Level"
        // event with the ints as strings: (2, 15, 3, 1) becomes restaurant=2, lv=15, star=3,
        // start_or_end=1.
        IFAnalytics.instance().trackLevelEvent(restaurant, lv, star, state);

        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("restaurant", Integer.toString(restaurant));
        map.put("lv", Integer.toString(lv));
        map.put("star", Integer.toString(star));
        map.put("start_or_end", Integer.toString(state));
        SDKAgent.trackEvent("Level", map);
    }

    /**
     * 道具询场数据分析
     * @param type
     * @param restaurant
     * @param currency
     * @param lv
     */
    public void trackBoostEvent(int type, int restaurant, int currency, String lv) {
        // Unlike trackLevelEvent, boost data goes only to IFAnalytics.
        IFAnalytics.instance().trackBoostEvent(type, restaurant, currency, lv);
    }

    /**
     * 跳转到对应包名的Market界面
     */
    public void intentToMarket() {
        String url = "market://details?id=" + mActivity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName()));
            mActivity.startActivity(intent);
        }
    }

    /**
     * 展示客户站点，比如隐私说明
     *
     * @param url
     */
    public void showWebsite(String url) {
        // Opens the in-library WebView activity; PrivacyActivy reads the address back under the
        // same "url" key.
        Intent intent = new Intent(mActivity, PrivacyActivy.class);
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
    }

    /**
     * Passes the login outcome straight to Unity by method name; a failure carries no detail.
     */
    private INetworkLogin loginListener = new INetworkLogin() {
        @Override
        public void loginSucess(String tokenId) {
            Android2Unity.instance().callUnity3D("HandleLoginSuccess", tokenId);
        }

        @Override
        public void loginFailed() {
            Android2Unity.instance().callUnity3D("HandleLoginFailed");
        }
    };

    public void loginFacebook() {
        // Uses the same network id that init attached loginListener to, so the result arrives
        // through that listener.
        SocialNetworkCenter.instance().getNetWork(3568).login();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SocialNetworkCenter.instance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the installed package's versionName. Any exception is caught and the fixed text
     * "version name error!" is returned instead.
     */
    public String getVersionName() {
        String version = "";
        try {
            PackageManager manager = mActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            version = info.versionName;
            Log.i("TEST", "------------------>" + version);
        } catch (Exception e) {
            e.printStackTrace();
            version = "version name error!";
        }
        return version;
    }

    /**
     * 得到联网时间，目前始终返回空字符串
     */
    public String getServerTime() {
        return "";
    }
}
