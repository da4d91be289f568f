/*
 * A JUnit base under Robolectric that plays the game's side. Before each test it builds a fresh
 * activity and sets it as VigameLoader.mActivity, so ADManager builds its layers on it. start
 * inits an agent and gives it APP_ID as its ad source, and idle moves the main looper's clock so
 * that posted and delayed callbacks run. find locates views by their text, and stats reads an ad's
 * statistics back out of the ADManager log.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.libVigame.VigameLoader;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's part: an activity set as VigameLoader.mActivity, an agent made, inited and
 * given its ad source, then the ADParam calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AgentTestBase {

	protected static final String APP_ID = "demo-app";

	protected Activity activity;

	@Before
	public void openActivity() {
		// setup() takes the activity through create, start and resume, so its content view exists
		// for ADManager to lay layers over.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This must be set before any ADManager.getLayout call; a layer kept from an earlier
		// test's activity fails getLayout's context check and is built anew.
		VigameLoader.mActivity = activity;
	}

	protected <T extends BaseADAgent> T start(T agent) {
		// init comes before loadAdSource, in the order BaseADAgent describes.
		agent.init(activity);
		agent.loadAdSource(new ADSourceParam(APP_ID));
		return agent;
	}

	protected static void idle(long millis) {
		// idleFor runs the tasks that fall due within the span, so idle(0) runs only those already
		// due, such as a stub's posted load answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The view on the activity's screen that shows this text, or null. */
	protected View find(String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Searches depth first in child order and returns the first view whose whole text equals the
	 * given text.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The statistics reported for the ad, as "type,result". */
	protected static List<String> stats(ADParam adParam) {
		// Matching both id and code keeps apart two ADParams that share a code.
		String prefix = "onADTJ,id=" + adParam.getId() + ",code=" + adParam.getCode() + ",type=";
		List<String> stats = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADManager")) {
			if (item.msg.startsWith(prefix)) {
				// Each matching line is cut to its type and result, e.g.
				// onADTJ,id=9,code=banner9,type=2,result=1 gives 2,1.
				stats.add(item.msg.substring(prefix.length()).replace(",result=", ","));
			}
		}
		return stats;
	}
}
