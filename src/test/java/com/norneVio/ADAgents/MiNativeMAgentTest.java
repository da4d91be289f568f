/*
 * Tests MiNativeMAgent's template interstitial and msg ads against the SDK stubs. Ad views are
 * found by their Ad text and then by walking up through parents. The assertions therefore fix the
 * nesting: text, ad view, then container. For a msg there is one more level, up to
 * R.id.msg_container, whose parent is the msg view placed in ADManager's msg layer. Statistics are
 * read from the ADManager log with stats.
 */
package com.norneVio.ADAgents;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.mediation_mimonew.R;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class MiNativeMAgentTest extends AgentTestBase {

	@Test
	public void templateInterstitialShowsCentredAndClosesWithItsButton() {
		MiNativeMAgent agent = start(new MiNativeMAgent());
		ADParam plaque = new ADParam(21, "plaque21");
		agent.loadIntersitial(plaque);
		idle(0);
		agent.openIntersitial(plaque);
		// Two levels up from the text is the container, which holds the ad view at child 0 and the
		// close image at child 1.
		ViewGroup container = (ViewGroup) find("Ad plaque21").getParent().getParent();
		assertSame(ADManager.getInstance().getLayout("plaque"), container.getParent());
		assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
		// The container starts out INVISIBLE even though openSuccess has already been reported; it
		// becomes VISIBLE only once 200 ms have passed.
		assertEquals(View.INVISIBLE, container.getVisibility());
		assertEquals(Arrays.asList("loadSuccess", "openSuccess"), plaque.getStatus());

		idle(200);
		assertEquals(View.VISIBLE, container.getVisibility());
		ImageView close = (ImageView) container.getChildAt(1);
		assertEquals(R.drawable.native_close, shadowOf(close.getDrawable()).getCreatedFromResId());
		assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);
		find("Ad plaque21").performClick();
		close.performClick();
		// The close image must take the whole container out of the plaque layer and report closed;
		// closing adds no statistic.
		assertNull(container.getParent());
		assertEquals(Arrays.asList("loadSuccess", "openSuccess", "clicked", "closed"), plaque.getStatus());
		assertEquals(Arrays.asList("0,1", "1,1", "2,1"), stats(plaque));
	}

	@Test
	public void templateInterstitialDismissedFailedOrNeverLoadedDoesNotOpen() {
		MiNativeMAgent agent = start(new MiNativeMAgent());
		ADParam plaque = new ADParam(22, "plaque22");
		agent.loadIntersitial(plaque);
		idle(0);
		agent.openIntersitial(plaque);
		// Closing through the ad view's own Close control also ends the ad, and reopening it
		// afterwards fails because a loaded interstitial opens only once.
		find("Close").performClick();
		idle(0);
		assertNull(find("Ad plaque22"));
		agent.openIntersitial(plaque);
		assertEquals(Arrays.asList("loadSuccess", "openSuccess", "closed", "openFail"), plaque.getStatus());

		ADParam failed = new ADParam(23, "");
		agent.loadIntersitial(failed);
		idle(0);
		agent.openIntersitial(failed);
		assertEquals(Arrays.asList("loadFail", "openFail"), failed.getStatus());
		// Opening an ad whose load failed reports openFail with no show statistic, so only the
		// failed load, 0,0, is counted.
		assertEquals(Arrays.asList("0,0"), stats(failed));
	}

	@Test
	public void msgShowsAtItsPlaceAndOpensAgainAfterClose() {
		MiNativeMAgent agent = start(new MiNativeMAgent());
		ADParam msg = new ADParam(24, "msg24");
		msg.setValue("width", "300");
		msg.setValue("x", "10");
		// height is left unset, so getValue gives an empty string, and the test expects
		// MATCH_PARENT for it.
		msg.setValue("y", "20");
		agent.loadMsg(msg);
		idle(0);
		agent.openMsg(msg);
		ViewGroup msgContainer = (ViewGroup) find("Ad msg24").getParent().getParent().getParent();
		assertEquals(R.id.msg_container, msgContainer.getId());
		View msgView = (View) msgContainer.getParent();
		ViewGroup layer = ADManager.getInstance().getLayout("msg");
		assertSame(layer, msgView.getParent());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) msgView.getLayoutParams();
		// width 300 goes into the layout params as pixels without conversion, and x and y become
		// the left and top margins.
		assertEquals(Arrays.asList(300, ViewGroup.LayoutParams.MATCH_PARENT, 10, 20), Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));
		assertEquals(Arrays.asList("loadSuccess", "openSuccess"), msg.getStatus());
		assertEquals(Arrays.asList("0,1", "1,1"), stats(msg));

		msgView.findViewById(R.id.img_close).performClick();
		// img_close must remove the whole msg layer from the content, not just the msg view inside
		// it.
		assertNull(layer.getParent());
		// A closed msg opens again without a new load and reports a second openSuccess.
		agent.openMsg(msg);
		assertNotNull(find("Ad msg24"));
		assertEquals(Arrays.asList("loadSuccess", "openSuccess", "closed", "openSuccess"), msg.getStatus());
		ADParam neverLoaded = new ADParam(25, "msg25");
		// A msg that was never loaded reports only openFail.
		agent.openMsg(neverLoaded);
		assertEquals(Arrays.asList("openFail"), neverLoaded.getStatus());
	}
}
