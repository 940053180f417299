/*
 * Receives replies from the game service on replyMessenger. It reads the ApiResult under "result",
 * finds the callback registered under its seq, and calls it once. Result code 1001 is success and
 * every other code is failure.
 */
package com.nearme.game.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.plugin.framework.LogUtils;

import java.io.Serializable;

final class ReplyHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj instanceof Bundle) {
			Bundle bundle = (Bundle) msg.obj;
			Serializable serializable = bundle.getSerializable("result");
			if (null != serializable && (serializable instanceof ApiResult)) {
				ApiResult result = (ApiResult) serializable;
				ApiCallback callback = null == GameCenterCore.callbacks ? null : GameCenterCore.callbacks
						.get(result.seq);
				if (null != callback) {
					if (1001 == result.resultCode) {
						callback.onSuccess(result.resultMsg);
					} else {
						callback.onFailure(result.resultMsg, result.resultCode);
					}
					// The callback is removed after delivery, so a repeated reply with the same
					// seq only gets logged.
					GameCenterCore.callbacks.remove(result.seq);
				}

				LogUtils.log("GCInternal", "finish handle request " + result.requestCode);
			}
		}
	}
}
