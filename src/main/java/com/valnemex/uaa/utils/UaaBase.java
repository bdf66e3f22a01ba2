/*
 * Base for the Unity bridges. It holds an activity and a handler shared by all subclasses, posts
 * work onto that handler, and sends events to a Unity object and method that each instance can
 * configure.
 */
package com.valnemex.uaa.utils;

import android.app.Activity;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;

public class UaaBase implements UaaBaseFactory.UaaActionInterface {
	public static Activity context;
	public static Handler handler;

	public static void initUaa(Activity context) {
		UaaBase.context = context;
		// Handler() binds to the calling thread's looper, so posted work runs on whichever thread
		// called initUaa; the launcher's onCreate calls it on the UI thread.
		handler = new Handler();
	}

	public String DOT = "#";

	public void setDOT(String dot) {
		this.DOT = dot;
	}

	private String eventTarget = "AUU_CALLBACK";

	public void setEventTarget(String eventTarget) {
		this.eventTarget = eventTarget;
	}

	private String eventCallback = "onAuuCallback";
	public void setEventCallback(String eventCallback) {
		this.eventCallback = eventCallback;
	}
	
	public void run(Runnable runnable) {
		handler.post(runnable);
	}

	public void sendMsgToUnity(String event, String data) {
		UnityPlayer.UnitySendMessage(eventTarget, eventCallback, event + DOT + data);
	}

	public void sendMsgToUnity(String event) {
		UnityPlayer.UnitySendMessage(eventTarget, eventCallback, event);
	}
	
	@Override
	public void onDestroy() {
	}
	@Override
	public void onResume() {
	}
	@Override
	public void onPause() {
	}
}
