package com.norneVio;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;

import java.util.HashMap;

/**
 * Holds the ad layers laid over the game activity's content, one per name ("splash", "banner50",
 * "plaque", "msg"), and writes the ad statistics to the log.
 */
public class ADManager {

	private static final String TAG = "ADManager";
	private static ADManager mInstance;

	private final HashMap<String, FrameLayout> layouts = new HashMap<String, FrameLayout>();

	/**
	 * Made on first call. Every caller shares this one instance and its map of layers.
	 */
	public static ADManager getInstance() {
		if (mInstance == null) {
			mInstance = new ADManager();
		}
		return mInstance;
	}

	/**
	 * The layer of that name, made and laid over VigameLoader.mActivity's content on first use; a
	 * layer made for an earlier activity is made anew.
	 */
	public FrameLayout getLayout(String name) {
		FrameLayout layout = layouts.get(name);
		// Each test builds a new activity, so a layer whose context differs is made anew. The old
		// layer is not removed from the old activity; only the map entry is replaced.
		if (layout == null || layout.getContext() != VigameLoader.mActivity) {
			layout = new FrameLayout(VigameLoader.mActivity);
			// Throws NullPointerException when VigameLoader.mActivity is not set.
			ViewGroup content = (ViewGroup) VigameLoader.mActivity.findViewById(android.R.id.content);
			// Each new layer is added last, so it draws above the game's content and above earlier
			// layers.
			content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			layouts.put(name, layout);
		}
		return layout;
	}

	public void addView(String name, View view) {
		getLayout(name).addView(view);
	}

	public void addView(String name, View view, ViewGroup.LayoutParams params) {
		getLayout(name).addView(view, params);
	}

	/**
	 * Shows an interstitial view centred in the "plaque" layer.
	 */
	public void addPlaque(View view, ADParam adParam, FrameLayout.LayoutParams params) {
		VigameLog.i(TAG, "addPlaque,id=" + adParam.getId());
		// Changes the caller's params object and overwrites any gravity it held.
		params.gravity = Gravity.CENTER;
		addView("plaque", view, params);
	}

	/**
	 * Takes the layer of that name, with all that it holds, off the screen.
	 */
	public void closeAd(String name) {
		VigameLog.i(TAG, "closeAd," + name);
		// Dropping the map entry makes the next getLayout build a fresh layer, so the ad can be
		// opened again after a close. An unknown name, or a layer already detached, does nothing.
		FrameLayout layout = layouts.remove(name);
		if (layout != null && layout.getParent() != null) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
	}

	/**
	 * The ad statistics report: type 0 load, 1 show, 2 click; result 1 success, 0 failure.
	 */
	public void onADTJ(ADParam adParam, int type, int result) {
		// AgentTestBase.stats parses this exact text, so any change to the format breaks the
		// tests.
		VigameLog.i(TAG, "onADTJ,id=" + adParam.getId() + ",code=" + adParam.getCode() + ",type=" + type + ",result=" + result);
	}
}
