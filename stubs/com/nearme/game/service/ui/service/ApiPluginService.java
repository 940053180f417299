package com.nearme.game.service.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Stand-in for the game-center service plugin's API service (billing, sign-in). It checks no app key and
 * answers every request as handled (1001); the pay's details (7013) are kept for the pay screen stand-in.
 */
public class ApiPluginService extends Service {
	public static final String TAG = "GameServiceStandIn";
	public static PayInfo payInfo;

	private Messenger messenger;

	@Override
	public final void onCreate() {
		messenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public final void handleMessage(Message msg) {
				ApiRequest request = (ApiRequest) ((Bundle) msg.obj).getSerializable("requst");
				Log.d(TAG, "request " + request.requestCode);
				if (7013 == request.requestCode) {
					try {
						payInfo = (PayInfo) new ObjectInputStream(new ByteArrayInputStream(request.params)).readObject();
					} catch (Exception e) {
						Log.e(TAG, "unreadable pay info", e);
					}
				}
				reply(msg.replyTo, request.seq, request.requestCode, 1001);
			}
		});
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	/** Answers a request through the SDK's reply messenger, as the plugin does. */
	public static void reply(Messenger to, long seq, int requestCode, int resultCode) {
		ApiResult result = new ApiResult();
		result.seq = seq;
		result.requestCode = requestCode;
		result.resultCode = resultCode;
		result.resultMsg = "stand-in answer " + resultCode;
		Bundle bundle = new Bundle();
		bundle.putSerializable("result", result);
		Message answer = Message.obtain();
		answer.obj = bundle;
		try {
			to.send(answer);
		} catch (RemoteException e) {
			Log.e(TAG, "reply failed", e);
		}
	}
}
