/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: a loaded template ad, rendered
 * into its container, sized by the config's image size as layout values. Its Close control
 * dismisses it.
 */
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

public class MMTemplateAd {

	private final String codeId;
	private final MMAdConfig config;
	private View adView;

	MMTemplateAd(String codeId, MMAdConfig config) {
		this.codeId = codeId;
		this.config = config;
	}

	public void showAd(final TemplateAdInteractionListener listener) {
		ViewGroup container = config.templateContainer;
		MMAdStandIn.remove(adView);
		adView = MMAdStandIn.adView(container.getContext(), codeId, new Runnable() {
			@Override
			public void run() {
				listener.onAdClicked();
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onAdDismissed();
			}
		});
		container.addView(adView, new ViewGroup.LayoutParams(config.imageWidth, config.imageHeight));
		listener.onAdLoaded();
		listener.onAdShow();
	}

	public interface TemplateAdInteractionListener {
		void onAdLoaded();

		void onAdRenderFailed();

		void onError(MMAdError error);

		void onAdShow();

		void onAdClicked();

		void onAdDismissed();
	}
}
