package com.libVigame;

import android.util.Log;

/**
 * The game's log, written to android.util.Log.
 */
public class VigameLog {

	/**
	 * The tests read these lines back by tag through ShadowLog.
	 */
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
