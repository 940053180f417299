/*
 * Plays one session from start to end and prints what happens: start-up, one purchase of the item
 * given by system properties, the rate call and exit. Nothing is asserted beyond the waits in
 * Settle and the screen launches.
 */
package com.mq.JQCN.nearme.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import com.nearme.game.sdk.component.proxy.ProxyActivity;
import com.nearme.game.service.ui.service.ApiPluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The example: Android's part (start the game, launch the screens that the SDK starts) and Unity's (the static
 * calls). mvn test -Dtest=UnityRun -Drobolectric.logging=stdout (Robolectric's
 * ShadowLog.stream = System.out) [-Ditem.id=.. -Ditem.price=.. -Ditem.name=.. -Ditem.desc=..]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityRun {
	@Test
	public void play() {
		AdMobUnityActivity game = Robolectric.buildActivity(AdMobUnityActivity.class).setup().get();
		Settle.untilLogged(ApiPluginService.TAG, "request 7016");

		AdMobUnityActivity.PurchaseItem(game, System.getProperty("item.id", "corn_10"),
				System.getProperty("item.price", "600"), System.getProperty("item.name", "10 corns"),
				System.getProperty("item.desc", "A bag of corns"));
		// A price that isn't a number starts no screen; Settle then throws AssertionError after
		// ten seconds, and that error is printed rather than failing the run.
		try {
			Robolectric.buildActivity(ProxyActivity.class, Settle.startedActivity(game)).setup();
		} catch (AssertionError e) {
			System.out.println("No pay screen started: " + e.getMessage());
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

		AdMobUnityActivity.UserRate(game);
		System.out.println("Started: " + shadowOf(game).getNextStartedActivity());

		AdMobUnityActivity.ExitGame(game);
		// The exit screen must start here, or the run fails.
		Robolectric.buildActivity(ProxyActivity.class, Settle.startedActivity(game)).setup();
		System.out.println("Game finishing: " + game.isFinishing());
	}
}
