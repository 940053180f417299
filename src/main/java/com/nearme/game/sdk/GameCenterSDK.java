/*
 * Static entry point over GameCenterCore. init builds the one instance that getInstance returns.
 * The game's calls then become numbered requests (7016 on resume, 7017 on pause) or proxy screens
 * (7008 for pay, 7015 for exit), and resolveActivityName gives the screen name for each of those
 * codes.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public final class GameCenterSDK extends GameCenterCore {
	private static GameCenterSDK instance;

	private GameCenterSDK(Context context, GameCenterSettings settings) {
		super(context, settings);
	}

	public static void init(GameCenterSettings settings, Context context) {
		// Each call replaces the instance, and getInstance returns null until the first init.
		instance = new GameCenterSDK(context, settings);
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	public final void onResume(Activity activity) {
		sendRequest(7016);
	}

	public final void onPause() {
		sendRequest(7017);
	}

	public final void doSinglePay(Activity activity, PayInfo payInfo, SinglePayCallback callback) {
		// The pay details go out before the pay screen starts, so they are in place when the
		// screen opens.
		sendRequestWithParams(payInfo);
		startProxyActivity(activity, 7008, callback);
	}

	public final void onExit(Activity activity, final GameExitCallback callback) {
		startProxyActivity(activity, 7015, new ApiCallback() {
			@Override
			public final void onSuccess(String resultMsg) {
				// When the player chooses to leave, the SDK is torn down before the game is told
				// to exit.
				destroy();
				callback.exitGame();
			}

			@Override
			public final void onFailure(String resultMsg, int resultCode) {
				// 玩家选择留在游戏中
			}
		});
	}

	@Override
	protected final String resolveActivityName(int requestCode) {
		switch (requestCode) {
		case 7008:
			return "PayActivity";
		case 7015:
			return "ExitActivity";
		default:
			// Codes other than 7008 and 7015 have no screen.
			return null;
		}
	}
}
