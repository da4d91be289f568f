/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: the settings of one ad request.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {

	public static class Orientation {
		public static final int ORIENTATION_VERTICAL = 1;
		public static final int ORIENTATION_HORIZONTAL = 2;
	}

	public boolean supportDeeplink;
	public int imageWidth;
	public int imageHeight;
	/** A banner's size, in dp. */
	public int viewWidth;
	public int viewHeight;
	public int videoOrientation;
	public int rewardCount;
	public String rewardName;
	public String userId;
	public int splashAdTimeOut;
	public int sloganColor;

	public Activity insertActivity;
	public Activity bannerActivity;
	public Activity rewardVideoActivity;
	public Activity splashActivity;
	public ViewGroup bannerContainer;
	public ViewGroup splashContainer;
	public ViewGroup templateContainer;

	public void setInsertActivity(Activity activity) {
		insertActivity = activity;
	}

	public void setBannerActivity(Activity activity) {
		bannerActivity = activity;
	}

	public void setRewardVideoActivity(Activity activity) {
		rewardVideoActivity = activity;
	}

	public void setSplashActivity(Activity activity) {
		splashActivity = activity;
	}

	public void setBannerContainer(ViewGroup container) {
		bannerContainer = container;
	}

	public void setSplashContainer(ViewGroup container) {
		splashContainer = container;
	}

	public void setTemplateContainer(ViewGroup container) {
		templateContainer = container;
	}
}
