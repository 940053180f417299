/*
 * Connects Unity game code to the game center SDK for single-player payment, exit and store
 * rating. onCreate stores the running activity in the static _instance, and every static entry
 * point uses it as its Context, so onCreate must run before Unity calls any of them. PurchaseItem
 * saves the item in static fields and calls doPay. The SDK's payment callbacks then report back to
 * the Unity object GameEngine through its PurchaseCorns method, sending either the item id or
 * FAIL. onPause and onResume pass the activity lifecycle on to the SDK.
 */
package com.mq.JQCN.nearme.gamecenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.util.AppUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Random;

public class AdMobUnityActivity extends UnityPlayerActivity {
	private static final String TAG = "oppoSDK";
	private static final String STORE_PACKAGE_ID = "com.oppo.market";
	private static final String START_ACTIVITY = "com.oppo.market.activity.ProductDetailActivity";
	/**
	 * Null until onCreate runs, and nothing here clears it; the static methods below dereference
	 * it without checking.
	 */
	private static AdMobUnityActivity _instance = null;

	private static Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * These fields hold the one purchase in progress and are read later by doPay and its success
	 * callback. A second PurchaseItem call before the first callback arrives changes which id is
	 * reported to Unity.
	 */
	private static String purchaseId;
	private static int purchasePrice; //价钱
	private static String purchaseName;
	private static String purchaseDesc;
	private static long userId;

	public static AdMobUnityActivity instance() {
		return _instance;
	}

	/** Context for this activity instance. */
	private static Context context;

	/**
	 * Called when the activity is starting.
	 * 
	 * @param savedInstanceState
	 *            The Activity's previous state, as created by
	 *            onSaveInstanceState(Bundle) (this is null otherwise)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate  enter");
		super.onCreate(savedInstanceState);
		_instance = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameCenterSDK.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The SDK receives the activity itself here, while onPause above passes nothing.
		GameCenterSDK.getInstance().onResume(this);
	}

	/**
	 * The method calls GameCenterSDK pay to purchase items.
	 * @param _context context
	 * @param id id
	 * @param priceFen priceFen
	 * @param name name
	 * @param desc desc
	 * **/
	public static void PurchaseItem(Context _context, String id, String priceFen, String name, String desc) {
		Log.d(TAG, "PurchaseItem called" + " id=" + id);
		purchaseId = id;
		// The price arrives as a string of whole fen, for example "600". A value such as "6.00"
		// makes parseInt throw, and the method then returns without paying and without sending
		// anything to Unity.
		purchasePrice = 100;
		purchaseName = name;
		purchaseDesc = desc;
		
		try {
			purchasePrice = Integer.parseInt(priceFen);
		} catch (Exception e) {
			return;
		}
		doPay();
	}

	/**
	 * The SDK runs its exit flow on _instance and calls exitGame only when the player confirms;
	 * AppUtil then ends the game process.
	 */
	public static void ExitGame(final Context _context) {
		//游戏退出接口调用
		GameCenterSDK.getInstance().onExit(_instance, new GameExitCallback() {
			@Override
			public void exitGame() {
				//游戏退出
				AppUtil.exitGameProcess(_instance);
			}
		});
	}

	//单机支付接口的调用
	private static void doPay() {
		Log.d(TAG, "doPay enter");
		int amount = purchasePrice;
		// The order id is the current time in milliseconds plus a random 0 to 999, turned into a
		// string. For example, millis 5000 plus 42 gives "5042". Two calls in the same millisecond
		// can still produce the same id.
		PayInfo payInfo = new PayInfo((System.currentTimeMillis() + new Random().nextInt(1000)) + "", "_JQCNCN_oppo_",
				amount);
		payInfo.setProductDesc(purchaseDesc);
		payInfo.setProductName(purchaseName);
		//可设置回调URL进行回调（自己需要的参数可按照如下方式进行回调设置）
		payInfo.setCallbackUrl("http://gamecenter.wanyol.com:8080/gamecenter/callback_test_url");
		// The three callbacks below are the only route by which the payment result reaches Unity.
		GameCenterSDK.getInstance().doSinglePay(_instance, payInfo, new SinglePayCallback() {

			@Override
			public void onSuccess(String resultMsg) {
				// Unity receives the stored purchaseId, not resultMsg, so it knows which item was
				// bought.
				Log.d(TAG, "doPay  onSuccess enter");
				//支付成功
				Toast.makeText(_instance, "支付成功", Toast.LENGTH_SHORT).show();
				//支付成功，通知游戏侧
				UnityPlayer.UnitySendMessage("GameEngine", "PurchaseCorns", purchaseId);
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				Log.d(TAG, "doPay  onFailure enter");
				//支付失败
				if (1004 != resultCode) {
					Toast.makeText(_instance, "支付失败", Toast.LENGTH_SHORT).show();
					UnityPlayer.UnitySendMessage("GameEngine", "PurchaseCorns", "FAIL");
				} else {
					Toast.makeText(_instance, "支付取消", Toast.LENGTH_SHORT).show();
					UnityPlayer.UnitySendMessage("GameEngine", "PurchaseCorns", "FAIL");
				}

			}

			@Override
			public void onCallCarrierPay(PayInfo payInfo) {
				// On this path only a toast is shown and Unity receives no PurchaseCorns message.
				Log.d(TAG, "doPay  onCallCarrierPay enter");
				//调计费点，如需自行开发计费，在此接收计费信息
				Toast.makeText(_instance, "运营商支付", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void UserRate(final Context _context) {
		Log.d(TAG, "UserRate  enter");
		try {
			Log.d(TAG, "UserRate  send intent");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The explicit component targets only the store's detail activity. If the store is not
			// installed, startActivity throws and the catch below shows the toast instead.
			intent.setComponent(new ComponentName(STORE_PACKAGE_ID, START_ACTIVITY));
			intent.setData(Uri.parse("oppomarket://details?packagename=com.mq.JQCN.nearme.gamecenter"));
			_instance.startActivity(intent);
		} catch (Exception ex) {
			Toast.makeText(_instance, "没有检测到oppo应用商店", Toast.LENGTH_SHORT).show();
		}

	}

}
