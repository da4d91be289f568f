/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: records that the SDK is set up,
 * with the app's id and name. Its ads load only after that.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

public class MiMoNewSdk {

	private static final String TAG = "MiMoNewSdk";

	private static String sAppId;
	private static String sAppName;

	public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config) {
		sAppId = appId;
		sAppName = appName;
		Log.i(TAG, "init,appId=" + appId + ",appName=" + appName + ",debug=" + config.debug + ",staging=" + config.staging);
	}

	public static boolean isInited() {
		return sAppId != null;
	}
}
