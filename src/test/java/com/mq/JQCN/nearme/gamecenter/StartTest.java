/*
 * Checks that a resume arriving before init has finished is held back and sent once init succeeds,
 * after request 7001.
 */
package com.mq.JQCN.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nearme.game.service.ui.service.ApiPluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void resumeBeforeInitIsSentOnceInitSucceeds() {
		Robolectric.buildActivity(AdMobUnityActivity.class).setup();
		// Waits on the SDK's worker thread until ApiPluginService has logged the resume request.
		Settle.untilLogged(ApiPluginService.TAG, "request 7016");

		assertTrue(Settle.messages("GameCenterSDK").contains(
				"GCInternal: receive resume or pause before init accomplish, request is 7016"));
		assertTrue(Settle.messages("GameCenterSDK").contains("GCInternal: init success."));
		// The exact list shows the resume went out once, after 7001, and no other request reached
		// the service.
		assertEquals(Arrays.asList("request 7001", "request 7016"), Settle.messages(ApiPluginService.TAG));
	}
}
