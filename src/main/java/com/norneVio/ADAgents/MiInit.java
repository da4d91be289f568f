/*
 * Starts the mediation SDK once, with the given app id and name, in non-debug and non-staging
 * mode; later calls do nothing.
 */
package com.norneVio.ADAgents;

import com.libVigame.VigameLoader;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

class MiInit {

	static private boolean isNotInited = true;

	static void init(String appId, String appName){
		if(isNotInited){
			MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
					.setDebug(false)   // 正式环境，设置成debug环境请设置为true
					.setStaging(false)
					.build();
			MiMoNewSdk.init(VigameLoader.mActivity.getApplication(), appId,appName,config);
			isNotInited = false;
		}
	}
}
