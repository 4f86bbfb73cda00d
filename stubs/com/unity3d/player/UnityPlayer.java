// Stand-in for the Unity engine's player, which hosts this library in a game and is not rebuilt here:
// each message the library sends to the game is written to the log under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
