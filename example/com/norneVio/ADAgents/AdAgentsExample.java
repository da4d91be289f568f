/*
 * Runs every kind of ad end to end in one Robolectric test and prints what happened, asserting
 * nothing. The start-up splash goes through MiSplash, then splash, interstitial, banner and reward
 * video through MiAgent, and template interstitial and msg through MiNativeMAgent. Most steps
 * load, let the main looper answer the posted load with idle, open, then tap the ad and its close
 * control through find.
 */
package com.norneVio.ADAgents;

import android.view.ViewGroup;

import com.example.mediation_mimonew.R;
import com.norneVio.ADParam;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, under Robolectric: opens an activity, makes both agents and runs each kind of
 * ad as a player would, printing the agents' log and each ADParam's outcome. Run it with
 * mvn -B test -Dtest=AdAgentsExample.
 */
public class AdAgentsExample extends AgentTestBase {

	@Test
	public void play() {
		// Echoes every android.util.Log call, and so every VigameLog line, to standard output as
		// it happens.
		ShadowLog.stream = System.out;
		MiSplash.getInstance().openSplash("startup_splash", APP_ID, "appKey");
		idle(0);
		// Three seconds lets the start-up splash run out; MiAgentTest expects the same splash gone
		// by then and one splashOnResult logged.
		idle(3000);
		// get(0) needs at least one splashOnResult to have been logged by now, or it throws.
		System.out.println("==> start-up splash: " + ShadowLog.getLogsForTag("ADManagerNative").get(0).msg);

		MiAgent miAgent = start(new MiAgent());
		MiNativeMAgent nativeAgent = start(new MiNativeMAgent());

		ADParam splash = new ADParam(1, "splash_code");
		miAgent.loadSplash(splash);
		miAgent.openSplash(splash);
		idle(0);
		find("Ad splash_code").performClick();
		find("Close").performClick();
		print("splash", splash);

		ADParam interstitial = new ADParam(2, "interstitial_code");
		miAgent.loadIntersitial(interstitial);
		// Runs the posted load answer before open, so the interstitial is already loaded when it
		// is opened.
		idle(0);
		miAgent.openIntersitial(interstitial);
		find("Ad interstitial_code").performClick();
		find("Close").performClick();
		print("interstitial", interstitial);

		ADParam banner = new ADParam(3, "banner_code");
		miAgent.loadBanner(banner);
		miAgent.openBanner(banner);
		idle(0);
		find("Ad banner_code").performClick();
		miAgent.closeBanner(banner);
		print("banner", banner);

		ADParam video = new ADParam(4, "video_code");
		miAgent.loadVideo(video);
		idle(0);
		miAgent.openVideo(video);
		// Five seconds of play: MiAgentTest expects a close after 5000 ms to end in openSuccess
		// and one after 4000 ms in openFail.
		idle(5000);
		find("Close").performClick();
		print("reward video", video);

		ADParam plaque = new ADParam(5, "plaque_code");
		nativeAgent.loadIntersitial(plaque);
		idle(0);
		nativeAgent.openIntersitial(plaque);
		// The template interstitial is laid out invisible and shown only after 200 ms, as
		// MiNativeMAgentTest checks.
		idle(200);
		// The statement after this tap hits the close image, child 1 of the container that holds
		// the ad view.
		find("Ad plaque_code").performClick();
		((ViewGroup) find("Ad plaque_code").getParent().getParent()).getChildAt(1).performClick();
		print("template interstitial", plaque);

		ADParam msg = new ADParam(6, "msg_code");
		// MiNativeMAgentTest checks that width, x and y become the msg view's width and its left
		// and top margins.
		msg.setValue("width", "300");
		msg.setValue("height", "200");
		msg.setValue("x", "10");
		msg.setValue("y", "400");
		nativeAgent.loadMsg(msg);
		idle(0);
		nativeAgent.openMsg(msg);
		find("Ad msg_code").performClick();
		activity.findViewById(R.id.img_close).performClick();
		print("msg", msg);
	}

	private static void print(String kind, ADParam adParam) {
		System.out.println("==> " + kind + " (id " + adParam.getId() + ", code " + adParam.getCode() + "): " + adParam.getStatus());
	}
}
