/*
 * Plays the host once and asserts nothing: ShadowLog.stream points at System.out, so every "Unity"
 * and "DkPlatform" log line prints as it is written.
 */
package com.valnemex.uaa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valnemex.uaa.duoku.DuokuAPIs;
import com.valnemex.uaa.qj.QJAPIs;
import com.valnemex.uaa.utils.UaaBaseFactory;
import com.valnemex.uaa.utils.Unity3dLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part: Android launches the activity, then the game's Unity scripts call the
 * bridge. Prints what reaches Unity and the Duoku stand-in. Run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		ActivityController<Unity3dLauncherActivity> controller = Robolectric.buildActivity(Unity3dLauncherActivity.class).create().start().resume();

		// build registers the Duoku bridge, so the pause, stop and destroy at the end reach it;
		// the cast holds only if build returns a DuokuAPIs.
		DuokuAPIs duoku = (DuokuAPIs) UaaBaseFactory.build(DuokuAPIs.getInstance());
		duoku.init("10001", "appkey", "appsecret", true);
		duoku.setOrientation(true);
		duoku.login();
		duoku.center();
		duoku.pay("100 gold", 10, "order-1", 10, "player 7");
		duoku.logout(false);
		System.out.println("storage: " + QJAPIs.getExternalStorageDirectory());
		QJAPIs.getInstance().openURL(true, "https://example.com/news");
		QJAPIs.getInstance().openURL(false, "https://example.com/help");
		// Runs whatever the bridge left queued on the main looper before the activity is torn
		// down.
		shadowOf(Looper.getMainLooper()).idle();

		controller.pause().resume().pause().stop().destroy();
	}
}
