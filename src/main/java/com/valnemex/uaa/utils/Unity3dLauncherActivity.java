/*
 * Unity activity that sets the shared UaaBase context and handler after its own creation, and
 * passes destroy, pause and resume to registered bridges before the Unity player handles them.
 */
package com.valnemex.uaa.utils;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class Unity3dLauncherActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UaaBase.initUaa(this);
	}

	@Override
	protected void onDestroy() {
		UaaBaseFactory.doDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		UaaBaseFactory.doPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		UaaBaseFactory.doResume();
		super.onResume();
	}
}
