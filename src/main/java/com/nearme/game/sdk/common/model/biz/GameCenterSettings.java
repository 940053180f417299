/*
 * Serializable SDK settings whose constructor sets the debug flag, the app key and secret, and the
 * single-game and screen flags.
 */
package com.nearme.game.sdk.common.model.biz;

import java.io.Serializable;

public class GameCenterSettings implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean isDebugModel;
	public String appKey;
	public String appSecret;
	public boolean isSingleGame;
	public boolean isScreen;
	/**
	 * The constructor never sets pkgName, versionCode or versionName, so they stay null and zero
	 * until the caller assigns them.
	 */
	public String pkgName;
	public int versionCode;
	public String versionName;

	public GameCenterSettings(boolean isDebugModel, String appKey, String appSecret, boolean isSingleGame,
			boolean isScreen) {
		this.isDebugModel = isDebugModel;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.isSingleGame = isSingleGame;
		this.isScreen = isScreen;
	}
}
