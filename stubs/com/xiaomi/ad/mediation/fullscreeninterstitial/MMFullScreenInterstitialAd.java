/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: a loaded full-screen
 * interstitial, shown over the activity's content until its Close control is tapped.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdStandIn;

public class MMFullScreenInterstitialAd {

	private final String codeId;
	private FullScreenInterstitialAdInteractionListener listener;
	private View adView;

	MMFullScreenInterstitialAd(String codeId) {
		this.codeId = codeId;
	}

	public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
		this.listener = listener;
	}

	public void showAd(Activity activity) {
		adView = MMAdStandIn.adView(activity, codeId, new Runnable() {
			@Override
			public void run() {
				listener.onAdClicked(MMFullScreenInterstitialAd.this);
			}
		}, new Runnable() {
			@Override
			public void run() {
				MMAdStandIn.remove(adView);
				listener.onAdClosed(MMFullScreenInterstitialAd.this);
			}
		});
		MMAdStandIn.showOver(activity, adView);
		listener.onAdShown(this);
	}

	public void onDestroy() {
		MMAdStandIn.remove(adView);
	}

	public interface FullScreenInterstitialAdInteractionListener {
		void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);

		void onAdShown(MMFullScreenInterstitialAd ad);

		void onAdClicked(MMFullScreenInterstitialAd ad);

		void onAdVideoComplete(MMFullScreenInterstitialAd ad);

		void onAdClosed(MMFullScreenInterstitialAd ad);

		void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
	}
}
