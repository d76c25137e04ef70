/* Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it logs what the game would receive. */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Logs, under the tag "Unity", the message that the game's object would get: object.method(message). */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
