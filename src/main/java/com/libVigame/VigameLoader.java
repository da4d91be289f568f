package com.libVigame;

import android.app.Activity;

/**
 * Holds the game's activity, which the game sets at start. The ad agents and ADManager show their
 * ads over it.
 */
public class VigameLoader {

	/**
	 * Must be set before ADManager.getLayout or an agent is used. A layer made for an earlier
	 * activity is replaced on its next use.
	 */
	public static Activity mActivity;
}
