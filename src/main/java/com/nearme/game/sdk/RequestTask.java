/*
 * Sends one ApiRequest to the game service on the executor thread. It first waits for the service
 * connection, which bindRetryTask either brings up or gives up on. It then waits for init unless
 * the code is in bypassInitCodes. It registers the callback under a new seq, sends a Bundle with
 * replyTo set, and reports local failures as result code 1010 through the owner's handler.
 */
package com.nearme.game.sdk;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.plugin.framework.LogUtils;

final class RequestTask implements Runnable {
	private GameCenterCore owner;
	private ApiRequest request;
	private ApiCallback callback;

	RequestTask(GameCenterCore gc, ApiRequest req, ApiCallback cb) {
		owner = gc;
		request = req;
		callback = cb;
	}

	@Override
	public final void run() {
		// 异步发送请求，需要返回结果时设置callback
		boolean sent = false;
		LogUtils.log("GCInternal", "begin send request " + request.requestCode);
		if (null == owner.serviceMessenger) {
			try {
				// 等待服务连接
				synchronized (owner.serviceLock) {
					// The check is repeated under the lock so that a connection made between the
					// outer check and the lock does not leave this thread waiting for a notify
					// that has already happened.
					if (null == owner.serviceMessenger) {
						// Posting the retry before waiting ensures something will wake this thread
						// even if the service never connects.
						owner.handler.postDelayed(owner.bindRetryTask, 1000);
						owner.serviceLock.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (null != owner.serviceMessenger) {
			if (!owner.initDone && !GameCenterCore.bypassInitCodes.contains(request.requestCode)) {
				owner.handler.postDelayed(owner.initTimeoutTask, 5000);
				try {
					synchronized (owner.initLock) {
						if (!owner.initDone) {
							owner.initLock.wait();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!owner.initDone) {
					LogUtils.log("GCInternal", "failed send request " + request.requestCode
							+ " for init not accomplished.");
					// 通知callback
					if (null != callback) {
						CallbackResult wrapper = new CallbackResult();
						ApiResult errorResult = new ApiResult();
						errorResult.resultCode = 1010;
						errorResult.resultMsg = "send request failed for init not accomplished.";
						wrapper.callback = callback;
						wrapper.result = errorResult;

						Message errorMessage = owner.handler.obtainMessage(1);
						errorMessage.obj = wrapper;
						owner.handler.sendMessage(errorMessage);
					}

					// sdk未初始化成功，直接退出
					return;
				}
			}
			if (null != callback) {
				// The callback is registered only after both waits pass, just before sending, so a
				// failure on the waits leaves nothing in the map.
				request.seq = System.currentTimeMillis() + callback.hashCode();
				GameCenterCore.callbacks.put(request.seq, callback);
			}

			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putSerializable("requst", request);
			message.obj = bundle;
			message.replyTo = owner.replyMessenger;
			try {
				owner.serviceMessenger.send(message);
				sent = true;
			} catch (RemoteException e) {
				// 本地异常通知callback
				LogUtils.log("GCInternal", e.getMessage());
				if (null != callback) {
					CallbackResult wrapper = new CallbackResult();
					ApiResult errorResult = new ApiResult();
					errorResult.resultCode = 1010;
					errorResult.resultMsg = "failed for RemoteException.";
					wrapper.callback = callback;
					wrapper.result = errorResult;

					Message errorMessage = owner.handler.obtainMessage(1);
					errorMessage.obj = wrapper;
					owner.handler.sendMessage(errorMessage);
				}
				// After a RemoteException the binding is dropped. serviceMessenger is cleared here
				// only if unbindService itself throws.
				try {
					// 解除绑定
					if (null != owner.context && null != owner.serviceConnection) {
						owner.context.unbindService(owner.serviceConnection);
					}
				} catch (Exception unbindFailure) {
					owner.serviceMessenger = null;
				}
			}
		} else {
			// 记录日志走错误路径
			LogUtils.log("GCInternal", "failed send request " + request.requestCode + " for service is null.");
			// This is reached when bindRetryTask has given up and still no connection exists.
			if (null != callback) {
				CallbackResult wrapper = new CallbackResult();
				ApiResult errorResult = new ApiResult();
				errorResult.resultCode = 1010;
				errorResult.resultMsg = "failed for service is null.";
				wrapper.callback = callback;
				wrapper.result = errorResult;

				Message errorMessage = owner.handler.obtainMessage(1);
				errorMessage.obj = wrapper;
				owner.handler.sendMessage(errorMessage);
			}
		}
		if (sent) {
			LogUtils.log("GCInternal", "finish send request " + request.requestCode);
		}
	}
}
