/*
 * Stand-in for the Duoku SDK's callback interfaces, which can't be had here.
 */
package com.duoku.platform;

public class DkProCallbackListener {
	public interface OnUserLogoutLister {
		public void onUserLogout();
	}

	public interface OnLoginProcessListener {
		public void onLoginProcess(int code);
	}

	public interface OnExitChargeCenterListener {
		public void doOrderCheck(boolean needCheck, String orderid);
	}
}
