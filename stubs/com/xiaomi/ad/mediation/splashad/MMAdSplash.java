/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: a splash, loaded and shown in
 * one step into the container that its MMAdConfig names. It dismisses itself SHOW_TIME ms of
 * main-looper time after it shows; its Close control skips it.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

public class MMAdSplash {

	public static final int SHOW_TIME = 3000;

	private final String codeId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View adView;

	public MMAdSplash(Activity activity, String codeId) {
		this.codeId = codeId;
	}

	public void onCreate() {
	}

	public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
		final Runnable dismiss = new Runnable() {
			@Override
			public void run() {
				MMAdStandIn.remove(adView);
				listener.onAdDismissed();
			}
		};
		MMAdStandIn.load(codeId, new MMAdStandIn.LoadCallback() {
			@Override
			public void onLoaded() {
				ViewGroup container = config.splashContainer;
				adView = MMAdStandIn.adView(container.getContext(), codeId, new Runnable() {
					@Override
					public void run() {
						listener.onAdClicked();
					}
				}, new Runnable() {
					@Override
					public void run() {
						handler.removeCallbacks(dismiss);
						MMAdStandIn.remove(adView);
						listener.onAdSkip();
					}
				});
				container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				listener.onAdShow();
				handler.postDelayed(dismiss, SHOW_TIME);
			}

			@Override
			public void onError(MMAdError error) {
				listener.onError(error);
			}
		});
	}

	public interface SplashAdInteractionListener {
		void onError(MMAdError error);

		void onAdShow();

		void onAdClicked();

		void onAdDismissed();

		void onAdSkip();
	}
}
