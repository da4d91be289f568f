/*
 * Tests MiAgent's splash, interstitial, banner and reward video, and MiSplash's start-up splash,
 * against the SDK stubs, whose loads are answered on the main looper, so each test idles before
 * checking a load. Outcomes are read from the ADParam status list. Statistics come from the
 * ADManager log through stats, where 0,1 means a load that succeeded, 1,1 a show and 2,1 a click.
 */
package com.norneVio.ADAgents;

import android.view.View;
import android.view.ViewGroup;

import com.norneVio.ADParam;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class MiAgentTest extends AgentTestBase {

	@Test
	public void interstitialLoadsOpensAndCloses() {
		MiAgent agent = start(new MiAgent());
		ADParam plaque = new ADParam(1, "inter1");
		agent.loadIntersitial(plaque);
		idle(0);
		agent.openIntersitial(plaque);
		// openSuccess is already present with no idle between, so open shows the ad and reports it
		// in the same call.
		assertEquals(Arrays.asList("loadSuccess", "openSuccess"), plaque.getStatus());

		find("Ad inter1").performClick();
		find("Close").performClick();
		assertNull(find("Ad inter1"));
		assertEquals(Arrays.asList("loadSuccess", "openSuccess", "clicked", "closed"), plaque.getStatus());
		// Closing adds no statistic; only the load, the show and the click are counted.
		assertEquals(Arrays.asList("0,1", "1,1", "2,1"), stats(plaque));
	}

	@Test
	public void interstitialOpensOnceAndRetriesTheLatestFailedLoad() {
		MiAgent agent = start(new MiAgent());
		ADParam plaque = new ADParam(2, "inter2");
		agent.loadIntersitial(plaque);
		idle(0);
		agent.openIntersitial(plaque);
		// A second open of the same loaded interstitial must fail, because one load serves one
		// show.
		agent.openIntersitial(plaque);
		assertEquals(Arrays.asList("loadSuccess", "openSuccess", "openFail"), plaque.getStatus());

		ADParam failed = new ADParam(3, "");
		agent.loadIntersitial(failed);
		idle(0);
		// The stub rejects the empty code id, so the load fails and is counted as type 0 with
		// result 0.
		assertEquals(Arrays.asList("loadFail"), failed.getStatus());
		assertEquals(Arrays.asList("0,0"), stats(failed));
		ADParam latest = new ADParam(4, "inter4");
		agent.loadIntersitial(latest);
		// From the failure, latest loads at once and nothing more has happened by 9000 ms. By
		// 10000 ms one more load has run, and its success went to latest rather than to failed, so
		// the retry reports to the ADParam most recently given to loadIntersitial.
		idle(9000);
		assertEquals(Arrays.asList("loadSuccess"), latest.getStatus());
		idle(1000);
		assertEquals(Arrays.asList("loadFail"), failed.getStatus());
		assertEquals(Arrays.asList("loadSuccess", "loadSuccess"), latest.getStatus());
	}

	@Test
	public void splashShowsInItsLayerUntilDismissed() {
		MiAgent agent = start(new MiAgent());
		ADParam splash = new ADParam(5, "splash5");
		agent.loadSplash(splash);
		agent.openSplash(splash);
		idle(0);
		assertNotNull(find("Ad splash5"));
		assertEquals(Arrays.asList("loadSuccess", "openSuccess"), splash.getStatus());
		assertEquals(Arrays.asList("0,1", "1,1"), stats(splash));

		// After three more seconds the splash must be gone and reported closed, with no tap.
		idle(3000);
		assertNull(find("Ad splash5"));
		assertEquals(Arrays.asList("loadSuccess", "openSuccess", "closed"), splash.getStatus());
	}

	@Test
	public void splashErrorAndSkipCloseTheSplashLayer() {
		MiAgent agent = start(new MiAgent());
		ViewGroup content = activity.findViewById(android.R.id.content);
		ADParam failed = new ADParam(6, "");
		agent.openSplash(failed);
		// The splash layer is over the content before the posted load answer arrives; the activity
		// sets no content of its own, so this layer is the only child.
		assertEquals(1, content.getChildCount());
		idle(0);
		// The load error must remove the layer and report openFail then closed, with only the
		// failed load counted.
		assertEquals(0, content.getChildCount());
		assertEquals(Arrays.asList("openFail", "closed"), failed.getStatus());
		assertEquals(Arrays.asList("0,0"), stats(failed));

		ADParam skipped = new ADParam(7, "splash7");
		agent.openSplash(skipped);
		idle(0);
		find("Close").performClick();
		assertEquals(0, content.getChildCount());
		assertEquals(Arrays.asList("openSuccess", "closed"), skipped.getStatus());
	}

	@Test
	public void startUpSplashReportsToTheGame() throws Exception {
		Field splash = MiSplash.class.getDeclaredField("mSplash");
		splash.setAccessible(true);
		// Clears the instance held in MiSplash.mSplash so that getInstance builds a new one;
		// static fields can keep their values from earlier tests in the same run.
		splash.set(null, null);
		start(new MiAgent());
		MiSplash.getInstance().openSplash(null, APP_ID, "key");
		// Neither a null code nor a null app id may show a splash or report to the game, so the
		// native log must end up with exactly one entry, from the valid call.
		MiSplash.getInstance().openSplash("splash8", null, "key");
		idle(0);
		assertNull(find("Ad splash8"));

		MiSplash.getInstance().openSplash("splash8", APP_ID, "key");
		idle(0);
		assertNotNull(find("Ad splash8"));
		idle(3000);
		assertNull(find("Ad splash8"));
		assertEquals("splashOnResult,result=1", ShadowLog.getLogsForTag("ADManagerNative").get(0).msg);
		assertEquals(1, ShadowLog.getLogsForTag("ADManagerNative").size());
	}

	@Test
	public void bannerIsSizedFromTheScreenAndClosed() {
		MiAgent agent = start(new MiAgent());
		ADParam banner = new ADParam(9, "banner9");
		agent.loadBanner(banner);
		agent.openBanner(banner);
		idle(0);
		View ad = (View) find("Ad banner9").getParent();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		float density = activity.getResources().getDisplayMetrics().density;
		// The expected size is the screen width in dp, rounded, and 54/360 of that for the height,
		// using integer division. For example, 1080 px at density 3.0 gives 360 dp, so the banner
		// is 1080 px wide and (int) (54 * 3.0 + 0.5) = 162 px high. The stub converts the config's
		// viewWidth and viewHeight from dp, so these are the values the agent has to put there.
		int dp = (int) (width / density + 0.5f);
		assertEquals((int) (dp * density + 0.5f), ad.getLayoutParams().width);
		assertEquals((int) (dp * 54 / 360 * density + 0.5f), ad.getLayoutParams().height);
		find("Ad banner9").performClick();
		assertEquals(Arrays.asList("loadSuccess", "openSuccess", "clicked"), banner.getStatus());
		assertEquals(Arrays.asList("0,1", "1,1", "2,1"), stats(banner));

		agent.closeBanner(banner);
		assertNull(find("Ad banner9"));
		// Closing must detach the banner view itself, not just the text inside it.
		assertNull(ad.getParent());
	}

	@Test
	public void rewardVideoPlayedToTheEndSucceedsAndSkippedFails() {
		MiAgent agent = start(new MiAgent());
		ADParam played = new ADParam(10, "video10");
		agent.loadVideo(played);
		idle(0);
		agent.openVideo(played);
		// Played for 5000 ms before Close, so the test expects openSuccess and a counted show.
		idle(5000);
		find("Close").performClick();
		assertNull(find("Ad video10"));
		assertEquals(Arrays.asList("loadSuccess", "openSuccess", "closed"), played.getStatus());
		assertEquals(Arrays.asList("0,1", "1,1"), stats(played));

		// This reuses the code video10 under a new id; stats filters on the id as well, which
		// keeps the two ads' statistics apart.
		ADParam skipped = new ADParam(11, "video10");
		agent.loadVideo(skipped);
		idle(0);
		agent.openVideo(skipped);
		// Closed after only 4000 ms, so the result is openFail with no show statistic, and only
		// the load is counted.
		idle(4000);
		find("Close").performClick();
		assertEquals(Arrays.asList("loadSuccess", "openFail", "closed"), skipped.getStatus());
		assertEquals(Arrays.asList("0,1"), stats(skipped));
	}
}
