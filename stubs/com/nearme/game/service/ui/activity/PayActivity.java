package com.nearme.game.service.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.service.ui.service.ApiPluginService;

/** Stand-in for the plugin's pay screen: no billing behind it, so it answers unpaid unless a test says otherwise. */
public class PayActivity extends Fragment {
	public static final int UNPAID = 1002;
	private static int nextAnswer = UNPAID;

	/** A test's own call: the result code of the next pay, which then answers unpaid again. */
	public static void answerNext(int resultCode) {
		nextAnswer = resultCode;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayInfo payInfo = ApiPluginService.payInfo;
		Log.d(ApiPluginService.TAG, "pay order " + payInfo.order + ", amount " + payInfo.amount + ", product "
				+ payInfo.productName + ": answers " + nextAnswer);
		answer(getActivity(), nextAnswer);
		nextAnswer = UNPAID;
	}

	static void answer(Activity screen, int resultCode) {
		Intent intent = screen.getIntent();
		ApiPluginService.reply((Messenger) intent.getParcelableExtra("key_messager"), intent.getLongExtra("key_seq", 0),
				intent.getIntExtra("key_request_code", 0), resultCode);
		screen.finish();
	}
}
