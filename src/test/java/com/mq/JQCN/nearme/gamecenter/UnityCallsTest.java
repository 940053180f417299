/*
 * Drives the game activity through its static Unity calls against the test plugin classes. Each
 * test first starts the game and waits until ApiPluginService has logged request 7016. When the
 * SDK's worker starts a screen, launchStartedScreen builds ProxyActivity from that intent, and the
 * screen's fragment answers at once. Results are then read from the Unity log, the toasts, the
 * started intents and the shadowed process and service state.
 */
package com.mq.JQCN.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.nearme.game.sdk.component.proxy.ProxyActivity;
import com.nearme.game.service.ui.activity.PayActivity;
import com.nearme.game.service.ui.service.ApiPluginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** What the game's C# calls on AdMobUnityActivity, with the screens that the SDK starts launched as Android would. */
@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {
	private AdMobUnityActivity game;

	@Before
	public final void startGame() {
		game = Robolectric.buildActivity(AdMobUnityActivity.class).setup().get();
		// Start-up requests finish here, so each test begins with the SDK already initialized.
		Settle.untilLogged(ApiPluginService.TAG, "request 7016");
	}

	private void launchStartedScreen() {
		Robolectric.buildActivity(ProxyActivity.class, Settle.startedActivity(game)).setup();
	}

	@Test
	public void purchaseAnswersReachTheGame() {
		// The price "six" isn't a number and starts no screen, so the launch below opens the
		// screen for the 600 purchase. PayActivity answers 1002 by default, and the game reports
		// FAIL to Unity and shows the failure toast.
		AdMobUnityActivity.PurchaseItem(game, "corn_10", "six", "10 corns", "A bag of corns");
		AdMobUnityActivity.PurchaseItem(game, "corn_10", "600", "10 corns", "A bag of corns");
		launchStartedScreen();
		assertNull("a price that isn't a number starts no pay screen", shadowOf(game).peekNextStartedActivity());
		assertTrue(Settle.messages(ApiPluginService.TAG).contains(
				"pay order " + ApiPluginService.payInfo.order + ", amount 600, product 10 corns: answers 1002"));
		assertTrue(Settle.messages("Unity").contains("GameEngine PurchaseCorns FAIL"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		// answerNext covers one pay only: 1001 here sends the item id to Unity with a success
		// toast, and 1004 on the next purchase gives the cancel toast.
		PayActivity.answerNext(1001);
		AdMobUnityActivity.PurchaseItem(game, "corn_10", "600", "10 corns", "A bag of corns");
		launchStartedScreen();
		assertTrue(Settle.messages("Unity").contains("GameEngine PurchaseCorns corn_10"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

		PayActivity.answerNext(1004);
		AdMobUnityActivity.PurchaseItem(game, "corn_10", "600", "10 corns", "A bag of corns");
		launchStartedScreen();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitEndsTheSdkAndTheGame() {
		// The exit screen answers 1001, so the SDK is destroyed and the game exits: the activity
		// finishes, one service connection is unbound and this process is killed.
		AdMobUnityActivity.ExitGame(game);
		launchStartedScreen();
		assertTrue(game.isFinishing());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void rateOpensTheMarketOrSaysItIsMissing() {
		// The first call resolves the market's detail screen. Once checkActivities is on, no
		// activity can resolve that intent, so the game shows its missing-market toast instead.
		AdMobUnityActivity.UserRate(game);
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals("com.oppo.market/com.oppo.market.activity.ProductDetailActivity",
				market.getComponent().flattenToString());
		assertEquals("oppomarket://details?packagename=com.mq.JQCN.nearme.gamecenter", market.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AdMobUnityActivity.UserRate(game);
		assertEquals("没有检测到oppo应用商店", ShadowToast.getTextOfLatestToast());
	}
}
