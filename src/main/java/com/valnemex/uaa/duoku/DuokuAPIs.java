/*
 * Bridges the DkPlatform SDK to Unity. Each public method posts an SDK call through run onto the
 * shared handler, so UaaBase.initUaa must have been called first. The three listener fields turn
 * SDK results into Unity messages whose parts are joined by DOT. init attaches the logout
 * listener, so logout events reach Unity only after init has run.
 */
package com.valnemex.uaa.duoku;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.valnemex.uaa.utils.UaaBase;

public class DuokuAPIs extends UaaBase {
	/**
	 * Forwards a logout as the bare event "logout", with no data part.
	 */
	private DkProCallbackListener.OnUserLogoutLister logoutCallback = new DkProCallbackListener.OnUserLogoutLister() {
		@Override
	    public void onUserLogout() {
	    	DuokuAPIs.this.sendMsgToUnity("logout");
	    }
	};
	private DkProCallbackListener.OnLoginProcessListener onLoginCallback = new DkProCallbackListener.OnLoginProcessListener() {
		@Override
		public void onLoginProcess(int code) {
			// Any code other than the two handled here reaches Unity as login_exception with the
			// number as data; code 5 with the default DOT gives "login_exception#5".
			switch (code) {
			// 登陆取消
			case 1106:
				sendMsgToUnity("login_cancel");
				break;
			// 登陆成功
			case 1021:
				// Session id and uid are read back from the SDK rather than taken from the
				// callback, so with DOT "#", session "s1" and uid "42" Unity receives
				// "login_success#s1#42".
				DkBaseUserInfo info = DkPlatform.getInstance().dkGetMyBaseInfo(context);
				String sessionid = info.getSessionId();
				String uid = info.getUid();
				StringBuilder result = new StringBuilder();
				result.append(sessionid).append(DOT);
				result.append(uid);
				sendMsgToUnity("login_success", result.toString());
				break;
			// 默认
			default:
				sendMsgToUnity("login_exception", String.valueOf(code));
				break;
			}
		}
	};
	private DkProCallbackListener.OnExitChargeCenterListener payCallback = new DkProCallbackListener.OnExitChargeCenterListener () {
		@Override
		public void doOrderCheck(boolean needCheck, String orderid) {
			StringBuilder result = new StringBuilder();
			// needCheck becomes 1 or 0, so needCheck true with order "A7" reaches Unity as
			// "payCallback#1#A7".
			result.append(needCheck ? 1 : 0).append(DOT);
			result.append(orderid);
			sendMsgToUnity("payCallback", result.toString());
		}
	};

	private static DuokuAPIs instance;
	
	/**
	 * Lazily creates one shared instance on the first call; later calls return that same object.
	 */
	public static DuokuAPIs getInstance() {
		if (instance == null) {
			instance = new DuokuAPIs();
		}
		return instance;
	}
	
	public void init(final String appid, final String appkey, final String secret, final boolean isOnlineGame) {
		run(new Runnable() {
			@Override
			public void run() {
				DkPlatformSettings settings = new DkPlatformSettings();
				settings.setmAppid(appid);
				settings.setmAppkey(appkey);
				settings.setmApp_secret(secret);
				settings.setGameCategory(isOnlineGame ? DkPlatformSettings.GameCategory.ONLINE_Game : DkPlatformSettings.GameCategory.WEAKLINE_Game);
				DkPlatform platform = DkPlatform.getInstance();
				// The SDK is given the application context here, while login, logout, the account
				// screen and payment pass the activity itself.
				platform.init(context.getApplicationContext(), settings);
				platform.dkSetOnUserLogoutListener(logoutCallback);
			}
		});
	}
	
	public void setOrientation(final boolean isLandscape) {
		run(new Runnable() {
			@Override
			public void run() {
				int orientation =  isLandscape ? DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE : DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
				DkPlatform.getInstance().dkSetScreenOrientation(orientation);
			}
		});
	}
	
	public void login() {
		run(new Runnable() {
			@Override
			public void run() {
				DkPlatform.getInstance().dkLogin(context, onLoginCallback);
			}
		});
	}
	
	public void logout(final boolean isReset) {
		run(new Runnable() {
			@Override
			public void run() {
				DkPlatform dkPlatform = DkPlatform.getInstance();
				// isReset chooses between wiping the stored login info and a normal logout, and
				// exactly one of the two runs.
				if (isReset) {
					dkPlatform.dkWipeUserLoginInfo();
		        } else {
		        	dkPlatform.dkLogout(context);
		        }
			}
		});
	}
	
	public void center() {
		run(new Runnable() {
			@Override
			public void run() {
				DkPlatform.getInstance().dkAccountManager(context);
			}
		});
	}
	
	public void pay(final String cellname, final int cellrate, final String orderid, final int amount, final String custominfo) {
		run(new Runnable() {
			@Override
			public void run() {
				// cellrate is passed before cellname, the reverse of this method's parameter
				// order, and the outcome arrives later through payCallback.
				DkPlatform.getInstance().dkUniPayForCoin(context, cellrate, cellname, orderid, amount, custominfo, payCallback);
			}
		});
	}
}
