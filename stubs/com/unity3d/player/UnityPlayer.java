/*
 * Stand-in for Unity's player, which can't be had here: it writes each message meant for the game
 * to the log under the tag "Unity", as gameObject.method: message.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Only logs here; Unity's own call delivers the message to that method on the named
		// GameObject.
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
