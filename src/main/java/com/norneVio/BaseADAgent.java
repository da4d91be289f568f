package com.norneVio;

import android.app.Activity;

import com.libVigame.VigameLog;

/**
 * The base of an ad agent, which the game's ad framework drives: init with the game's activity,
 * loadAdSource with the ad source's settings, then load, open and close for each kind of ad.
 */
public abstract class BaseADAgent {

	private static final String TAG = "BaseADAgent";

	protected Activity mActivity;
	/**
	 * Stays false after init; only a subclass's call to onInitFinish sets it.
	 */
	protected boolean mInitFinish = false;

	/**
	 * Only stores the activity; it always returns true and does not mark the agent ready.
	 */
	public boolean init(Activity activity) {
		mActivity = activity;
		return true;
	}

	/**
	 * Marks the agent ready.
	 */
	protected void onInitFinish() {
		mInitFinish = true;
		VigameLog.i(TAG, getAgentName() + " init finish");
	}

	public abstract String getAgentName();

	public abstract void loadAdSource(ADSourceParam sourceParam);

	public abstract void loadSplash(ADParam adParam);

	public abstract void openSplash(ADParam adParam);

	public abstract void loadIntersitial(ADParam adParam);

	public abstract void openIntersitial(ADParam adParam);

	public abstract void closeIntersitial(ADParam adParam);

	public abstract void loadBanner(ADParam adParam);

	public abstract void openBanner(ADParam adParam);

	public abstract void closeBanner(ADParam adParam);

	public abstract void loadVideo(ADParam adParam);

	public abstract void openVideo(ADParam adParam);

	public abstract void closeVideo(ADParam adParam);

	/**
	 * The msg calls do nothing here, so an agent that does not override them reports no status on
	 * the ADParam.
	 */
	public void loadMsg(ADParam adParam) {
	}

	public void openMsg(ADParam adParam) {
	}

	public void closeMsg(ADParam adParam) {
	}

	public abstract void loadOfferWall(ADParam adParam);

	public abstract void openOfferWall(ADParam adParam);
}
