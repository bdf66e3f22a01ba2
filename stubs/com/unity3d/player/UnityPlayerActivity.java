/*
 * Stand-in for Unity's player activity, which can't be had here: a plain Activity that renders
 * nothing.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's, which creates and shows the player view.
 */
public class UnityPlayerActivity extends Activity {
}
