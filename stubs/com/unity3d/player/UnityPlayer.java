package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine: the engine is not rebuilt. Each message it would hand a game
 * object is logged under the tag "Unity", which is how a run sees what the engine receives.
 */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + " " + message);
	}
}
