/*
 * Sets up the game center SDK once, when the application process starts, and keeps the Application
 * in a static field that instance() returns.
 */
package com.mq.JQCN.nearme.gamecenter;

import android.app.Application;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.util.AppUtil;

public class MyApp extends Application {
	private static MyApp _instance;

	public static MyApp instance() {
		return _instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;
		Log.e("oppoSDK", "oppoSDK MyApplication onCreate " + android.os.Process.myPid());
		//在Application中初始化SDK
		// 应用启动初始化SDK
		if (getApplicationInfo().packageName.equals(AppUtil.getCurrentProcessName(this))) {
			//debug on or off
			boolean isDebugModel = true;
			//平台分配的appKey
			String appKey = "YOUR_APP_KEY";
			//平台分配的appSecret
			String appSecret = "YOUR_APP_SECRET";
			//是否单机模式
			boolean isSingleGame = true;
			//横竖屏方向
			boolean isScreen = true;
			// With isSingleGame true, the core throws on any request code outside its single-game
			// list.
			GameCenterSettings gameCenterSettings = new GameCenterSettings(isDebugModel,
					appKey, appSecret, isSingleGame, isScreen);
			GameCenterSDK.init(gameCenterSettings, this);
			Log.e("oppoSDK", "oppoSDK MyApplication onCreate leave");
		}
	}
}
