/*
 * Stand-in for the Duoku SDK's settings, which can't be had here: it keeps what it is given.
 */
package com.duoku.platform;

public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

	public enum GameCategory {
		ONLINE_Game, WEAKLINE_Game
	}

	String appid;
	String appkey;
	String secret;
	GameCategory category;

	public void setmAppid(String appid) {
		this.appid = appid;
	}

	public void setmAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setmApp_secret(String secret) {
		this.secret = secret;
	}

	public void setGameCategory(GameCategory category) {
		this.category = category;
	}
}
