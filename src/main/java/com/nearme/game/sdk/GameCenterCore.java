/*
 * Connects the game to a plugin service through Messengers. The constructor installs the plugin
 * and binds ProxyApiService. When the service connects, the core sends init request 7001 with an
 * InitCallback. Each request goes to a background executor as a RequestTask, which waits on
 * serviceLock until the connection exists; bindRetryTask rebinds once and then releases the
 * waiters. It also waits on initLock until init is done, and initTimeoutTask releases it after 5
 * seconds. The service replies through replyMessenger to ReplyHandler, which finds the callback by
 * seq in the shared callbacks map. Local failures reach callbacks as message 1 on ResultHandler.
 */
package com.nearme.game.sdk;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nearme.game.sdk.common.util.GCExecutor;
import com.nearme.game.sdk.common.util.IOUtil;
import com.nearme.game.sdk.common.util.LongSparseArray;
import com.nearme.game.sdk.component.proxy.ProxyActivity;
import com.nearme.game.sdk.component.proxy.ProxyApiService;
import com.nearme.plugin.framework.LogUtils;
import com.nearme.plugin.framework.PluginInstaller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("HandlerLeak")
public abstract class GameCenterCore {

	/**
	 * Sent to the service as replyTo or the key_messager extra, so that replies land in
	 * ReplyHandler.
	 */
	@SuppressLint("HandlerLeak")
	Messenger replyMessenger = new Messenger(new ReplyHandler());

	// 请求序号到回调的映射
	static LongSparseArray<ApiCallback> callbacks = new LongSparseArray<ApiCallback>();

	private boolean debugEnabled = true;
	/**
	 * Allows one rebind attempt per wait. It is reset on connection or after the retry gives up.
	 */
	private AtomicBoolean bindRetryAllowed = new AtomicBoolean(true);

	/**
	 * Set to true only by InitCallback.onSuccess. Each new connection sets it back to false, so
	 * requests wait for the next init.
	 */
	boolean initDone = false;
	/**
	 * Empty arrays used only as monitors, one for waiting on the connection and one for waiting on
	 * init.
	 */
	final byte[] serviceLock = new byte[0];
	final byte[] initLock = new byte[0];
	/**
	 * Integer.MIN_VALUE means nothing is pending. Only the latest 7016 or 7017 received before
	 * init is kept, because each one overwrites the one before.
	 */
	int pendingRequestCode = Integer.MIN_VALUE;

	/**
	 * 7001 is the init request itself and must not wait for init, or it would block its own
	 * completion.
	 */
	static List<Integer> bypassInitCodes = new ArrayList<Integer>();
	private static List<Integer> singleGameCodes;
	static {
		// 无需等待初始化完成的请求
		bypassInitCodes.add(7001);
		bypassInitCodes.add(7015);

		singleGameCodes = new ArrayList<Integer>();
		singleGameCodes.add(7001);
		singleGameCodes.add(7008);
		singleGameCodes.add(7013);
		singleGameCodes.add(7015);
		singleGameCodes.add(7016);
		singleGameCodes.add(7017);
	}

	protected Context context;
	protected GameCenterSettings settings;
	protected Handler handler;

	private static GCExecutor executor = new GCExecutor();

	ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public final void onServiceDisconnected(ComponentName name) {
			LogUtils.log("GCInternal", "onServiceDisconnected.");
			// Clearing the messenger makes the next RequestTask wait and retry the bind instead of
			// sending to a dead binder.
			serviceMessenger = null;
		}

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			LogUtils.log("GCInternal", "onServiceConnected service = " + service);
			serviceMessenger = new Messenger(service);
			// Cleared before init is sent, so requests released below still wait for this
			// connection's init to succeed.
			initDone = false;
			// 唤醒等待服务连接的任务
			synchronized (serviceLock) {
				LogUtils.log("GCInternal", "onServiceConnected release lock.");
				serviceLock.notifyAll();
			}
			bindRetryAllowed.set(true);
			// 发送初始化请求
			dispatchRequest(7001, settings, new InitCallback(GameCenterCore.this));
		}
	};

	Messenger serviceMessenger;

	/**
	 * Runs on the handler 1 second after a RequestTask starts waiting. On the first run with no
	 * connection, it rebinds and posts itself again for 1 second later. On the second run, the
	 * flag is false, so it wakes the waiters and they fail with "service is null", about 2 seconds
	 * in all.
	 */
	Runnable bindRetryTask = new Runnable() {
		@Override
		public final void run() {
			synchronized (serviceLock) {
				if (null == serviceMessenger) {
					if (bindRetryAllowed.compareAndSet(true, false)) {
						// 进行一次重绑service的尝试
						LogUtils.log("GCInternal", "retry bind service.");
						bindGameService(context);
						handler.postDelayed(this, 1000);
					} else {
						// 重新绑定失败，释放sendRequest中的wait，按照service绑定失败返回错误
						LogUtils.log("GCInternal", "waitService time out after retry release lock.");
						serviceLock.notifyAll();
						bindRetryAllowed.set(true);
					}
				}
			}
		}
	};

	/**
	 * Fires 5 seconds after a wait on init begins. The woken tasks see initDone still false and
	 * report result code 1010.
	 */
	Runnable initTimeoutTask = new Runnable() {
		@Override
		public final void run() {
			synchronized (initLock) {
				if (!initDone) {
					LogUtils.log("GCInternal", "do init timeout release lock.");
					initLock.notifyAll();
				}
			}
		}
	};

	protected GameCenterCore(Context context, GameCenterSettings settings) {
		this.context = context;
		// 查询版本号和包名
		this.settings = settings;
		// pkgName is filled in before bindGameService. If the package lookup fails, the version
		// fields keep whatever values they already had.
		this.settings.pkgName = context.getPackageName();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.settings.pkgName, 0);
			this.settings.versionCode = packageInfo.versionCode;
			this.settings.versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		handler = new ResultHandler();

		debugEnabled = settings.isDebugModel;
		LogUtils.logInit(debugEnabled, "GameCenterSDK");

		// install so
		if (!PluginInstaller.install(context, "oppo_game_service.so", "oppo_game_service_210.so")) {
			// The order matters: the plugin is installed, the main-process check is made, any old
			// plugin process is ended, and only then is the service bound.
			throw new RuntimeException("install game service failed!");
		}

		// 判断是否在主进程中执行初始化操作
		if (!context.getApplicationInfo().packageName.equals(AppUtil.getCurrentProcessName(context))) {
			throw new RuntimeException("请参照接入文档只能在游戏主进程中调用init操作!");
		}

		AppUtil.exitSdkPluginProcess(context);
		bindGameService(context);
	}

	private void bindGameService(Context context) {
		Intent intent = new Intent(context, ProxyApiService.class);
		intent.putExtra("PLUGIN_NAME", "oppo_game_service.so");
		intent.putExtra("LAUNCH_COMPONENT", "com.nearme.game.service.ui.service.ApiPluginService");
		intent.putExtra("PARAM_COMM_ACT_NAME", ProxyActivity.class.getName());
		intent.putExtra("LOG_ENABLE", debugEnabled);
		intent.putExtra("LOG_TAG", "GameCenterSDK");
		// BIND_AUTO_CREATE creates the service if needed, and the result arrives in
		// serviceConnection.
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	final void sendRequest(int requestCode) {
		dispatchRequest(requestCode, null, null);
	}

	final void sendRequestWithCallback(ApiCallback callback) {
		dispatchRequest(7012, null, callback);
	}

	final void sendRequestWithParams(Object params) {
		dispatchRequest(7013, params, null);
	}

	final void dispatchRequest(int requestCode, Object params, ApiCallback callback) {
		// A resume or pause that arrives before init is not sent. It is stored and replayed by
		// InitCallback.onSuccess.
		if (!initDone && (7016 == requestCode || 7017 == requestCode)) {
			LogUtils.log("GCInternal", "receive resume or pause before init accomplish, request is "
					+ requestCode);
			pendingRequestCode = requestCode;
			return;
		}

		ApiRequest request = new ApiRequest();
		request.requestCode = requestCode;
		if (null != params) {
			request.params = IOUtil.ObjectToByte(params);
		}
		LogUtils.log("GCInternal", "receive request " + request.requestCode);

		// This check runs on the caller's thread, so a disallowed code throws to the caller before
		// any task is queued.
		if (settings.isSingleGame && !singleGameCodes.contains(request.requestCode)) {
			throw new RuntimeException("单机游戏请勿调用支付、退出引导之外的其他接口, requestCode = " + request.requestCode);
		}
		// 提交到任务线程
		executor.execute(new RequestTask(this, request, callback));
	}

	/**
	 * Shares the request path's single-game check and init wait, but starts ProxyActivity instead
	 * of messaging the service.
	 */
	final void startProxyActivity(final Context context, final int requestCode, final ApiCallback callback) {
		if (settings.isSingleGame && !singleGameCodes.contains(requestCode)) {
			throw new RuntimeException("单机游戏请勿调用支付、退出引导之外的其他接口, requestCode = " + requestCode);
		}
		// 提交到任务线程
		executor.execute(new Runnable() {
			@Override
			public final void run() {
				String activityName = resolveActivityName(requestCode);
				if (!initDone && !bypassInitCodes.contains(requestCode)) {
					// Codes outside bypassInitCodes block this executor thread until init finishes
					// or the 5-second timeout wakes it.
					handler.postDelayed(initTimeoutTask, 5000);
					try {
						synchronized (initLock) {
							if (!initDone) {
								initLock.wait();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!initDone) {
						String failMessage = "start " + activityName + " failed, for init not accomplished.";
						// 通知callback
						if (null != callback) {
							CallbackResult wrapper = new CallbackResult();
							ApiResult errorResult = new ApiResult();
							errorResult.resultCode = 1010;
							errorResult.resultMsg = failMessage;
							wrapper.callback = callback;
							wrapper.result = errorResult;

							Message errorMessage = handler.obtainMessage(1);
							errorMessage.obj = wrapper;
							handler.sendMessage(errorMessage);
						}

						// sdk未初始化成功，直接退出
						LogUtils.log("GCInternal", failMessage);
						return;
					}
				}
				Intent intent = new Intent(context, ProxyActivity.class);
				// 设置apk和跳转的activity名称
				intent.putExtra("PLUGIN_NAME", "oppo_game_service.so");
				intent.putExtra("LAUNCH_COMPONENT", "com.nearme.game.service.ui.activity." + activityName);

				if (null != callback) {
					// seq is the current millis plus the callback's hash. For example, 5000 plus
					// 123 gives 5123. ReplyHandler uses the seq in the reply to find this
					// callback.
					long seq = System.currentTimeMillis() + callback.hashCode();
					intent.putExtra("key_seq", seq);
					intent.putExtra("key_request_code", requestCode);
					intent.putExtra("key_messager", replyMessenger);

					if (null != callbacks) {
						callbacks.put(seq, callback);
					}
				}

				if (context instanceof Service) {
					// A Service is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
					// start an activity from it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Pending retry and timeout tasks are removed first. Callbacks still waiting in the map are
	 * dropped and never called.
	 */
	final synchronized void destroy() {
		handler.removeCallbacks(bindRetryTask);
		handler.removeCallbacks(initTimeoutTask);
		callbacks.clear();
		if (null != context) {
			context.unbindService(serviceConnection);
			AppUtil.exitSdkPluginProcess(context);
		}
	}

	/**
	 * Maps a request code to the activity name, which is appended to the plugin's activity
	 * package.
	 */
	protected abstract String resolveActivityName(int requestCode);
}
