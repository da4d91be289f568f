/*
 * Implements the framework's ad agent on top of the mediation SDK, serving splash, interstitial,
 * banner and rewarded-video slots. init records the screen width in pixels, which openBanner later
 * turns into the banner size. loadAdSource starts the SDK through MiInit, passing the app label
 * from getAppName. Interstitials and videos load first and keep the returned ad object in a map
 * keyed by the ADParam id, and the matching open call looks it up there and shows it, so each open
 * needs an earlier successful load with the same id. Splash and banner loads report success at
 * once and do their real work when opened.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.banner.MMAdBanner;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;

public class MiAgent extends BaseADAgent {


	public static final String AGENTNAME = "MiAd";
	private static final String TAG = "MiAgent";

	private int width;
	private MMAdFullScreenInterstitial mmAdInterstitial;
	/**
	 * Loaded interstitials waiting to be shown, keyed by ADParam id; the load callback fills it
	 * and openIntersitial takes entries out.
	 */
	private HashMap<Integer, MMFullScreenInterstitialAd> plaqueMap = new HashMap<Integer, MMFullScreenInterstitialAd>();
	/**
	 * Code id the current mmAdInterstitial was built for; a load with a different code builds a
	 * new loader.
	 */
	private String codeIdInterstitial="";


	/**
	 * Cleared by closeBanner, so a banner whose load or show callback arrives after closing is
	 * removed again at once.
	 */
	private boolean canLoadBanner;
	private MMAdBanner mAdBanner;
	/**
	 * Most recent interstitial request; only a failure of this exact request schedules a retry,
	 * and plaqueRunnable reloads this one.
	 */
	private ADParam plaqueParam;
	private Handler mHandler;

	/**
	 * Posted 10 s after a failed load of plaqueParam; a retry that fails again posts another, so
	 * retries repeat until a load succeeds or a newer request replaces plaqueParam.
	 */
	private Runnable plaqueRunnable = new Runnable() {
		@Override
		public void run() {
			loadIntersitial(plaqueParam);
		}
	};

	private MMAdRewardVideo mAdRewardVideo;
	private String codeIdVideo="";

	/**
	 * Loaded reward videos keyed by ADParam id; openVideo reads entries without removing them, so
	 * an entry stays until the same id loads again.
	 */
	private HashMap<Integer, MMRewardVideoAd> videoMap = new HashMap<Integer, MMRewardVideoAd>();


	@Override
	public String getAgentName() {
		return AGENTNAME;
	}
	// -----------------------------广告父函数实现

	@Override
	public boolean init(Activity activity) {
		super.init(activity);
		// Created on the thread that calls init, so the delayed interstitial retry runs on that
		// thread's looper.
		mHandler = new Handler();

		// 获取实际宽度 单位px
		WindowManager wm = mActivity.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Pixel width of the default display at init time; openBanner converts it to dp, so
		// rotations after init do not change the banner size.
		width = metrics.widthPixels;


		onInitFinish();
		return true;
	}

	@Override
	public void loadAdSource(ADSourceParam sourceParam) {
		// MiInit ignores every call after the first, so only the first source's app id reaches the
		// SDK.
		MiInit.init(sourceParam.getAppId(),getAppName());
	}

	// -----------------------------广告父函数实现------------------------

	// -----------------------------开屏广告----------------------------
	@Override
	public void loadSplash(ADParam adParam) {
		// No preload: the splash is fetched and shown by MiSplash when it is opened.
		adParam.setStatusLoadSuccess();
	}

	@Override
	public void openSplash(ADParam adParam) {
		MiSplash.getInstance().openSplash(adParam);
	}
	// -----------------------------End开屏广告----------------------------

	// -----------------------------插屏广告----------------------------
	@Override
	public void loadIntersitial(final ADParam adParam) {
		// The loader is reused across loads unless the slot code changed; onCreate runs once for
		// each new loader.
		if (mmAdInterstitial == null|| !(adParam.getCode().equals(codeIdInterstitial))) {
			mmAdInterstitial = new MMAdFullScreenInterstitial(mActivity, adParam.getCode()); // 传入代码位id
			mmAdInterstitial.onCreate();
			codeIdInterstitial=adParam.getCode();
		}

		VigameLog.i(TAG, "loadIntersitial,id=" + adParam.getId());

		//限制广告加载失败间隔
		plaqueParam = adParam;

		// 初始化Config
		MMAdConfig mAdConfigInter = new MMAdConfig();
		mAdConfigInter.supportDeeplink = true;
		mAdConfigInter.imageHeight = 1920;
		mAdConfigInter.imageWidth = 1080;
		mAdConfigInter.setInsertActivity(mActivity);


		// Video orientation follows the activity's configuration at load time; any value other
		// than landscape, including undefined, is treated as portrait.
		int orientation = mActivity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mAdConfigInter.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;// 支持的横竖屏模式，横屏时设置为ORIENTATION_HORIZONTAL
		} else {
			mAdConfigInter.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
		}

		mmAdInterstitial.load(mAdConfigInter, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
			@Override
			public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
				VigameLog.i(TAG, "Interstitial load success,id=" + adParam.getId());
				// Keyed by id so several requests can each hold a loaded ad; a second success for
				// the same id overwrites the earlier ad.
				plaqueMap.put(adParam.getId(), mmFullScreenInterstitialAd);
				adParam.setStatusLoadSuccess();
				// In this file the second argument is 0 for load, 1 for show and 2 for click, and
				// the third is 1 on success and 0 on failure.
				ADManager.getInstance().onADTJ(adParam,0,1);
			}

			@Override
			public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {

				VigameLog.e(TAG, "Interstitial error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
				adParam.setStatusLoadFail();
				ADManager.getInstance().onADTJ(adParam,0,0);

				// 最近一次请求的广告加载失败时，延迟10秒重试
				if(adParam == plaqueParam) {
					// Reference comparison: a failure from a request that a newer load has
					// replaced does not queue a retry, because the runnable would reload the newer
					// request instead.
					mHandler.postDelayed(plaqueRunnable, 10000);
				}
			}
		});
	}

	@Override
	public void openIntersitial(final ADParam adParam) {
		VigameLog.i(TAG, "openIntersitial,id=" + adParam.getId());

		// Removed before showing, so each loaded ad is shown at most once, and a second open with
		// the same id takes the openFail branch.
		MMFullScreenInterstitialAd mmFullScreenInterstitialAd = plaqueMap.get(adParam.getId());
		plaqueMap.remove(adParam.getId());
		if(mmFullScreenInterstitialAd!=null) {
			mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
				@Override
				public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
					VigameLog.i(TAG, "Interstitial render fail,errorCode=" + i + ",errorMsg=" + s);
					adParam.openFail();
					// The ad is destroyed after a render failure or a close, since it has already
					// left plaqueMap and cannot be shown again.
					mmFullScreenInterstitialAd.onDestroy();
				}

				@Override
				public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
					VigameLog.i(TAG, "Interstitial opened,id=" + adParam.getId());
					adParam.openSuccess();
					ADManager.getInstance().onADTJ(adParam,1,1);
				}

				@Override
				public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
					VigameLog.i(TAG, "Interstitial clicked");
					adParam.onClicked();
					ADManager.getInstance().onADTJ(adParam,2,1);
				}

				@Override
				public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
					VigameLog.i(TAG, "Interstitial play complete");
				}

				@Override
				public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
					VigameLog.i(TAG, "Interstitial closed");
					adParam.setStatusClosed();
					mmFullScreenInterstitialAd.onDestroy();
				}

				@Override
				public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
					VigameLog.i(TAG, "Interstitial skipped");
				}
			});
			mmFullScreenInterstitialAd.showAd(mActivity);
		} else {
			adParam.openFail();
			VigameLog.i(TAG, "mmFullScreenInterstitialAd is null,id=" + adParam.getId());
		}
	}

	@Override
	public void closeIntersitial(ADParam adParam) {

	}
	// -----------------------------END 插屏广告----------------------------


	// -----------------------------横幅广告----------------------------
	@Override
	public void loadBanner(ADParam adParam) {
		// Banners are loaded and shown together in openBanner; success is reported here so the
		// framework goes on to open.
		adParam.setStatusLoadSuccess();
	}

	@Override
	public void openBanner(final ADParam adParam) {
		MMAdConfig mAdBannerConfig = new MMAdConfig();
		// Set before loading so this banner's callbacks keep it visible; closeBanner clears it.
		canLoadBanner=true;
		mAdBannerConfig.supportDeeplink = true;
		mAdBannerConfig.imageWidth = 640; // 单位px
		mAdBannerConfig.imageHeight = 100;// 单位px
		// View size in dp is the full screen width with height at a 360:54 ratio, multiplied
		// before dividing; 1080 px at density 2.75 gives 393 dp wide and 393*54/360 = 58 dp high.
		mAdBannerConfig.viewWidth=px2dip(width);
		mAdBannerConfig.viewHeight=px2dip(width)*54/360;
		// 创建FrameLayout用来存放广告view
		FrameLayout bannerContainer = new FrameLayout(mActivity);
		// The container is registered under the name banner50, the same name that closeAd uses to
		// remove it.
		ADManager.getInstance().addView("banner50",bannerContainer);
		mAdBannerConfig.setBannerContainer(bannerContainer);
		mAdBannerConfig.setBannerActivity(mActivity);

		// Each open builds a new banner object and replaces mAdBanner, so closeBanner destroys
		// only the latest one.
		mAdBanner = new MMAdBanner(mActivity.getApplication(), adParam.getCode()); // 传入代码位id
		mAdBanner.onCreate();
		mAdBanner.loadAndShow(mAdBannerConfig,new MMAdBanner.BannerAdInteractionListener() {
			@Override
			public void onAdLoad() {

				VigameLog.i(TAG, "Banner loaded");
				// A close can come before this asynchronous load finishes; the flag catches that
				// case and removes the container.
				if(!canLoadBanner) {
					ADManager.getInstance().closeAd("banner50");
				}
				ADManager.getInstance().onADTJ(adParam,0,1);
			}

			@Override
			public void onError(MMAdError mmAdError) {
				VigameLog.e(TAG, "Banner error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
				adParam.openFail();
				ADManager.getInstance().onADTJ(adParam,0,0);
			}

			@Override
			public void onAdShow() {
				VigameLog.i(TAG, "Banner showed");
				adParam.openSuccess();
				if(!canLoadBanner) {
					ADManager.getInstance().closeAd("banner50");
				}
				ADManager.getInstance().onADTJ(adParam,1,1);
			}

			@Override
			public void onAdClicked() {
				VigameLog.i(TAG, "Banner clicked");
				ADManager.getInstance().onADTJ(adParam,2,1);
				adParam.onClicked();
			}

			@Override
			public void onAdDismissed() {
				VigameLog.i(TAG, "Banner dismissed");
				adParam.setStatusClosed();
			}
		});

	}

	@Override
	public void closeBanner(ADParam adParam) {
		VigameLog.i(TAG, "closeBanner");
		// The flag is cleared first so late callbacks from this banner remove the container again
		// instead of leaving it on screen.
		canLoadBanner = false;
		mAdBanner.destroy();
		ADManager.getInstance().closeAd("banner50");
	}
	// -----------------------------End横幅广告----------------------------


	//-----------------------------视频广告----------------------------
	@Override
	public void loadVideo(final ADParam adParam) {
		// Same reuse rule as the interstitial loader: a new loader is built only on the first load
		// or when the slot code changes.
		if (mAdRewardVideo == null ||!(adParam.getCode().equals(codeIdVideo))) {
			mAdRewardVideo = new MMAdRewardVideo(mActivity.getApplication(), adParam.getCode()); // 传入代码位id
			mAdRewardVideo.onCreate();
			codeIdVideo = adParam.getCode();
		}

		Log.i(TAG,"loadVideo");

		MMAdConfig mAdConfigVideo = new MMAdConfig();
		mAdConfigVideo.imageWidth = 1080;
		mAdConfigVideo.imageHeight = 1920;
		mAdConfigVideo.rewardCount = 5;// 奖励金币数量
		mAdConfigVideo.rewardName = "金币";// 奖励名称
		mAdConfigVideo.userId = "test1234";// 用户id

		int orientation = mActivity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mAdConfigVideo.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;// 支持的横竖屏模式，横屏时设置为ORIENTATION_HORIZONTAL
		} else {
			mAdConfigVideo.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
		}

		mAdConfigVideo.setRewardVideoActivity(mActivity);

		mAdRewardVideo.load(mAdConfigVideo, new MMAdRewardVideo.RewardVideoAdListener() {
			@Override
			public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
				VigameLog.i(TAG, "Video load success");
				adParam.setStatusLoadSuccess();
				// A later successful load for the same id replaces the stored video.
				videoMap.put(adParam.getId(),mmRewardVideoAd);
				ADManager.getInstance().onADTJ(adParam,0,1);
			}

			@Override
			public void onRewardVideoAdLoadError(MMAdError mmAdError) {
				VigameLog.e(TAG, "Video load error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
				adParam.setStatusLoadFail();
				ADManager.getInstance().onADTJ(adParam,0,0);
			}
		});
	}

	@Override
	public void openVideo(final ADParam adParam) {
		MMRewardVideoAd mmRewardVideoAd = videoMap.get(adParam.getId());
		if(mmRewardVideoAd != null){
			// A one-element array lets the anonymous listener set the flag; either a finished
			// video or a reward callback counts as earning the reward.
			final boolean[] isVideoReward = {false};
			mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
				@Override
				public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
					VigameLog.i(TAG, "Video onAdShown");
				}

				@Override
				public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
					VigameLog.i(TAG, "Video onAdClicked");
					adParam.onClicked();
					ADManager.getInstance().onADTJ(adParam,2,1);
				}

				@Override
				public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
					VigameLog.e(TAG, "Video interaction error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
					adParam.openFail();
				}

				@Override
				public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
					VigameLog.i(TAG, "Video onAdVideoComplete");
					isVideoReward[0] = true;
				}

				@Override
				public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
					// The outcome is decided on close: openSuccess only when the reward flag was
					// set, otherwise openFail, so a video closed before finishing or rewarding
					// reports failure.
					if(isVideoReward[0]){
						adParam.openSuccess();
						ADManager.getInstance().onADTJ(adParam,1,1);
					}else {
						adParam.openFail();
					}
					VigameLog.i(TAG, "Video onAdClosed,isVideoReward:" + isVideoReward[0]);
					// Runs after openSuccess or openFail in both branches.
					adParam.setStatusClosed();
				}

				@Override
				public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
					VigameLog.i(TAG, "Video onAdReward");
					isVideoReward[0] = true;
				}

				@Override
				public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
					VigameLog.i(TAG, "Video onAdVideoSkipped");
				}
			});

			mmRewardVideoAd.showAd(mActivity);

		}else {
			// No loaded video for this id, so the open fails at once.
			adParam.openFail();
		}

	}

	@Override
	public void closeVideo(ADParam adParam) {

	}
	//-----------------------------End视频广告----------------------------

	//-----------------------------积分墙广告----------------------------
	@Override
	public void loadOfferWall(ADParam adParam) {

	}

	@Override
	public void openOfferWall(ADParam adParam) {

	}
	//-----------------------------积分墙广告----------------------------

	// -----------------------------辅助函数------------------------
	static String getAppName() {
		// Reads the label of the app's own package through the loader's activity; loadAdSource
		// passes it to the SDK as the app name.
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = VigameLoader.mActivity.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(VigameLoader.mActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		return packageManager.getApplicationLabel(applicationInfo).toString();
	}

	/**
	 * 50dp转px
	 */
	private int dip2px50() {
		float scale = mActivity.getResources().getDisplayMetrics().density;
		// Rounds 50 dp to the nearest pixel: density 3 gives 150, density 2.75 gives 137.5 + 0.5,
		// truncated to 138.
		return (int) (50 * scale + 0.5f);
	}


	/**
	 * 将px值转为dip值，保证尺寸大小不变
	 */
	private int px2dip(float pxValue) {
		final float scale = mActivity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest dp: 1080 px at density 2.75 gives
		// 392.7 + 0.5, truncated to 393.
		return (int) (pxValue / scale + 0.5f);
	}

	// -----------------------------End----辅助函数------------------------
}
