/*
 * Sends messages from Android to Unity. Every message goes to the scene object named by
 * UNITY_OBJECT, the method name is the message and the parameter is its single string argument.
 */
package com.garlavel.libmediation.bridge;

import com.unity3d.player.UnityPlayer;

/**
 * Android 回调 Unity：消息都发给场景里的同一个 GameObject
 */
public class Android2Unity {
    private static final String UNITY_OBJECT = "GarlaVelSDK";
    private static Android2Unity mSigleInstance = null;

    public static Android2Unity instance() {
        if (mSigleInstance == null) {
            synchronized (Android2Unity.class) {
                if (mSigleInstance == null) {
                    mSigleInstance = new Android2Unity();
                }
            }
        }
        return mSigleInstance;
    }

    private Android2Unity() {
    }

    public void callUnity3D(String method) {
        callUnity3D(method, null);
    }

    public void callUnity3D(String method, String param) {
        // A null parameter is sent as "", so a call with no parameter reaches Unity as an empty
        // string.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, param == null ? "" : param);
    }

    /**
     * 广告回调：事件名为方法，广告类型为参数
     */
    public void callUnity3DAdsCallbak(String adType, String event) {
        // The arguments are swapped here, so the event becomes the method. For example, ("banner",
        // "AdsLoaded") sends AdsLoaded with "banner".
        callUnity3D(event, adType);
    }
}
