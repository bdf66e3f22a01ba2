/*
 * Keeps a static registry of UaaBase objects and passes activity lifecycle calls to them in
 * registration order. Only objects passed to build receive these calls.
 */
package com.valnemex.uaa.utils;

import java.util.LinkedList;
import java.util.List;

public class UaaBaseFactory {

	public interface UaaActionInterface {
		public void onDestroy();
		public void onResume();
		public void onPause();
	}
	
	private static List<UaaBase> uaaBases = new LinkedList<UaaBase>();
	
	public static UaaBase build(UaaBase uaaBase) {
		// Duplicates are kept, so an object built twice gets each hook twice, and unbuild removes
		// one occurrence.
		uaaBases.add(uaaBase);
		return uaaBase;
	}
	
	public static UaaBase unbuild(UaaBase uaaBase) {
		uaaBases.remove(uaaBase);
		return uaaBase;
	}

	public static void doDestroy() {
		for (UaaBase u : uaaBases) {
			u.onDestroy();
		}
	}
	
	public static void doResume() {
		for (UaaBase u : uaaBases) {
			u.onResume();
		}
	}
	
	public static void doPause() {
		for (UaaBase u : uaaBases) {
			u.onPause();
		}
	}
}
