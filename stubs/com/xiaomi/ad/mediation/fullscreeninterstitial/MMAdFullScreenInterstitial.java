/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: loads one full-screen
 * interstitial for its code id.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

public class MMAdFullScreenInterstitial {

	private final String codeId;

	public MMAdFullScreenInterstitial(Context context, String codeId) {
		this.codeId = codeId;
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
		MMAdStandIn.load(codeId, new MMAdStandIn.LoadCallback() {
			@Override
			public void onLoaded() {
				listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(codeId));
			}

			@Override
			public void onError(MMAdError error) {
				listener.onFullScreenInterstitialAdLoadError(error);
			}
		});
	}

	public interface FullScreenInterstitialAdListener {
		void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

		void onFullScreenInterstitialAdLoadError(MMAdError error);
	}
}
