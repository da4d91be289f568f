/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: loads one reward video for its
 * code id.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

public class MMAdRewardVideo {

	private final String codeId;

	public MMAdRewardVideo(Context context, String codeId) {
		this.codeId = codeId;
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, final RewardVideoAdListener listener) {
		MMAdStandIn.load(codeId, new MMAdStandIn.LoadCallback() {
			@Override
			public void onLoaded() {
				listener.onRewardVideoAdLoaded(new MMRewardVideoAd(codeId));
			}

			@Override
			public void onError(MMAdError error) {
				listener.onRewardVideoAdLoadError(error);
			}
		});
	}

	public interface RewardVideoAdListener {
		void onRewardVideoAdLoaded(MMRewardVideoAd ad);

		void onRewardVideoAdLoadError(MMAdError error);
	}
}
