/*
 * Delivers results made inside the SDK, sent as message 1 with a CallbackResult, on the handler's
 * thread. Result code 1001 calls onSuccess and any other code calls onFailure. Messages with any
 * other what value, or a missing wrapper, callback or result, are ignored.
 */
package com.nearme.game.sdk;

import android.os.Handler;
import android.os.Message;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.ApiResult;

final class ResultHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (null == msg.obj || !(msg.obj instanceof CallbackResult)) {
				break;
			}

			CallbackResult wrapper = (CallbackResult) msg.obj;
			ApiCallback callback = wrapper.callback;
			ApiResult result = wrapper.result;
			if (null == callback || null == result) {
				return;
			}
			if (1001 == result.resultCode) {
				callback.onSuccess(result.resultMsg);
			} else {
				callback.onFailure(result.resultMsg, result.resultCode);
			}
			break;
		}
	}
}
