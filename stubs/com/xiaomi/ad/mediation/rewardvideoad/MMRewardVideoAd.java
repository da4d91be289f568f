/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: a loaded reward video, shown
 * over the activity's content. It plays for PLAY_TIME ms of main-looper time, then reports its end
 * and the reward; its Close control takes it away, skipping it while it still plays.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

public class MMRewardVideoAd {

	public static final int PLAY_TIME = 5000;

	private final String codeId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardVideoAdInteractionListener listener;
	private View adView;
	private boolean playing;

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			playing = false;
			listener.onAdVideoComplete(MMRewardVideoAd.this);
			listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
		}
	};

	MMRewardVideoAd(String codeId) {
		this.codeId = codeId;
	}

	public void setInteractionListener(RewardVideoAdInteractionListener listener) {
		this.listener = listener;
	}

	public void showAd(Activity activity) {
		adView = MMAdStandIn.adView(activity, codeId, new Runnable() {
			@Override
			public void run() {
				listener.onAdClicked(MMRewardVideoAd.this);
			}
		}, new Runnable() {
			@Override
			public void run() {
				MMAdStandIn.remove(adView);
				handler.removeCallbacks(complete);
				if (playing) {
					playing = false;
					listener.onAdVideoSkipped(MMRewardVideoAd.this);
				}
				listener.onAdClosed(MMRewardVideoAd.this);
			}
		});
		MMAdStandIn.showOver(activity, adView);
		playing = true;
		listener.onAdShown(this);
		handler.postDelayed(complete, PLAY_TIME);
	}

	public interface RewardVideoAdInteractionListener {
		void onAdShown(MMRewardVideoAd ad);

		void onAdClicked(MMRewardVideoAd ad);

		void onAdError(MMRewardVideoAd ad, MMAdError error);

		void onAdVideoComplete(MMRewardVideoAd ad);

		void onAdClosed(MMRewardVideoAd ad);

		void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

		void onAdVideoSkipped(MMRewardVideoAd ad);
	}
}
