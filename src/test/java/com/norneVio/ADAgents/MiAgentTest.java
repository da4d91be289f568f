package com.norneVio.ADAgents;

import com.norneVio.ADParam;

import org.junit.Test;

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
		assertEquals(Arrays.asList("loadSuccess", "openSuccess"), plaque.getStatus());

		find("Ad inter1").performClick();
		find("Close").performClick();
		assertNull(find("Ad inter1"));
		assertEquals(Arrays.asList("loadSuccess", "openSuccess", "clicked", "closed"), plaque.getStatus());
		assertEquals(Arrays.asList("0,1", "1,1", "2,1"), stats(plaque));
	}
}
