package com.norneVio;

import com.libVigame.VigameLog;

/**
 * The bridge to the game's native side, which is not part of this project: what it is handed is
 * written to the log.
 */
public class ADManagerNative {

	private static final String TAG = "ADManagerNative";

	/**
	 * The start-up splash's result: 1 shown, 0 not.
	 */
	public static void splashOnResult(int result) {
		// The tests match this exact text, "splashOnResult,result=1".
		VigameLog.i(TAG, "splashOnResult,result=" + result);
	}
}
