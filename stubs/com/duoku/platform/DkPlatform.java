/*
 * Stand-in for the Duoku platform SDK, a sign-in and payment service that can't be had here. It
 * shows no screens: it keeps what it is told in memory and writes each call it gets to the log under
 * the tag "DkPlatform". Login needs an app id from init; payment always answers unpaid.
 */
package com.duoku.platform;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.duoku.platform.entry.DkBaseUserInfo;

import java.util.Random;
import java.util.UUID;

public class DkPlatform {
	/** The stand-in's own refusal code, neither 1021 (signed in) nor 1106 (cancelled). */
	public static final int LOGIN_REFUSED = 1001;

	/** The shared instance; test code may put its own subclass in its place. */
	protected static DkPlatform instance;

	private final String uid = String.valueOf(10000 + new Random().nextInt(90000));
	private DkPlatformSettings settings;
	private DkProCallbackListener.OnUserLogoutLister logoutListener;
	private int orientation;
	private DkBaseUserInfo user;

	public static DkPlatform getInstance() {
		if (instance == null) {
			instance = new DkPlatform();
		}
		return instance;
	}

	private static void log(String call) {
		Log.i("DkPlatform", call);
	}

	public void init(Context context, DkPlatformSettings settings) {
		this.settings = settings;
		log("init " + settings.appid + " " + settings.appkey + " " + settings.secret + " " + settings.category);
	}

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		logoutListener = listener;
		log("dkSetOnUserLogoutListener");
	}

	public void dkSetScreenOrientation(int orientation) {
		this.orientation = orientation;
		log("dkSetScreenOrientation " + orientation);
	}

	public void dkLogin(Context context, DkProCallbackListener.OnLoginProcessListener listener) {
		log("dkLogin");
		if (settings == null || TextUtils.isEmpty(settings.appid)) {
			listener.onLoginProcess(LOGIN_REFUSED);
			return;
		}
		user = new DkBaseUserInfo(UUID.randomUUID().toString(), uid);
		listener.onLoginProcess(1021);
	}

	public DkBaseUserInfo dkGetMyBaseInfo(Context context) {
		return user;
	}

	public void dkWipeUserLoginInfo() {
		log("dkWipeUserLoginInfo");
		user = null;
	}

	public void dkLogout(Context context) {
		log("dkLogout");
		user = null;
		if (logoutListener != null) {
			logoutListener.onUserLogout();
		}
	}

	public void dkAccountManager(Context context) {
		log("dkAccountManager " + (user == null ? "nobody signed in" : user.getUid()));
	}

	public void dkUniPayForCoin(Context context, int cellrate, String cellname, String orderid, int amount, String custominfo, DkProCallbackListener.OnExitChargeCenterListener listener) {
		log("dkUniPayForCoin " + cellrate + " " + cellname + " " + orderid + " " + amount + " " + custominfo);
		listener.doOrderCheck(false, orderid);
	}
}
