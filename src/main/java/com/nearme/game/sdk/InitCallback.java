/*
 * Handles the result of init request 7001: it releases any threads waiting on initLock and, on
 * success, sends the resume or pause request held back before init.
 */
package com.nearme.game.sdk;

import android.widget.Toast;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.plugin.framework.LogUtils;

final class InitCallback implements ApiCallback {

	private GameCenterCore owner;

	InitCallback(GameCenterCore gc) {
		owner = gc;
	}

	@Override
	public final void onSuccess(String successMsg) {
		// 唤醒等待初始化完成的任务
		synchronized (owner.initLock) {
			owner.initDone = true;
			owner.initLock.notifyAll();
		}

		LogUtils.log("GCInternal", "init success.");

		// 自动发送initBefore暂停的请求
		if (Integer.MIN_VALUE != owner.pendingRequestCode) {
			// initDone is already true at this point, so dispatchRequest forwards the held request
			// instead of storing it again.
			owner.sendRequest(owner.pendingRequestCode);
			owner.pendingRequestCode = Integer.MIN_VALUE;
		}
	}

	@Override
	public final void onFailure(String resultMsg, int resultCode) {
		synchronized (owner.initLock) {
			// Waiters are woken without setting initDone, so each fails at once with 1010 rather
			// than waiting for the 5-second timeout.
			owner.initLock.notifyAll();
		}
		Toast.makeText(owner.context, "init failed : " + resultMsg, Toast.LENGTH_SHORT).show();
	}

}
