/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: a banner, loaded and shown in
 * one step into the container that its MMAdConfig names, sized by the config's view size in dp.
 */
package com.xiaomi.ad.mediation.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

public class MMAdBanner {

	private final String codeId;
	private View adView;

	public MMAdBanner(Context context, String codeId) {
		this.codeId = codeId;
	}

	public void onCreate() {
	}

	public void loadAndShow(final MMAdConfig config, final BannerAdInteractionListener listener) {
		MMAdStandIn.load(codeId, new MMAdStandIn.LoadCallback() {
			@Override
			public void onLoaded() {
				ViewGroup container = config.bannerContainer;
				float density = container.getResources().getDisplayMetrics().density;
				adView = MMAdStandIn.adView(container.getContext(), codeId, new Runnable() {
					@Override
					public void run() {
						listener.onAdClicked();
					}
				}, null);
				container.addView(adView, new ViewGroup.LayoutParams((int) (config.viewWidth * density + 0.5f), (int) (config.viewHeight * density + 0.5f)));
				listener.onAdLoad();
				listener.onAdShow();
			}

			@Override
			public void onError(MMAdError error) {
				listener.onError(error);
			}
		});
	}

	public void destroy() {
		MMAdStandIn.remove(adView);
	}

	public interface BannerAdInteractionListener {
		void onAdLoad();

		void onError(MMAdError error);

		void onAdShow();

		void onAdClicked();

		void onAdDismissed();
	}
}
