/*
 * Runs a plugin's Service inside the SDK's process. On bind it sets up logging from the intent,
 * loads and creates the named class, and returns that service's binder. Unbind and destroy are
 * passed on to the loaded service once it exists.
 */
package com.nearme.game.sdk.component.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nearme.plugin.framework.LogUtils;
import com.nearme.plugin.framework.PluginInstaller;

/** Hosts the plugin's service component (LAUNCH_COMPONENT of PLUGIN_NAME) in the SDK's process. */
public class ProxyApiService extends Service {
	private Service plugin;

	@Override
	public final IBinder onBind(Intent intent) {
		// LOG_ENABLE defaults to false, so logging is off when the extra is absent.
		LogUtils.logInit(intent.getBooleanExtra("LOG_ENABLE", false), intent.getStringExtra("LOG_TAG"));
		String component = intent.getStringExtra("LAUNCH_COMPONENT");
		try {
			plugin = (Service) PluginInstaller.loadClass(this, intent.getStringExtra("PLUGIN_NAME"), component)
					.newInstance();
		} catch (Exception e) {
			LogUtils.log("ProxyApiService", "load " + component + " failed: " + e);
			// The bind gets no binder here, and plugin stays null, so onUnbind answers false and
			// onDestroy skips it.
			return null;
		}
		// The system doesn't know about the loaded service, so its onCreate is called by hand
		// before onBind.
		plugin.onCreate();
		return plugin.onBind(intent);
	}

	@Override
	public final boolean onUnbind(Intent intent) {
		return null != plugin && plugin.onUnbind(intent);
	}

	@Override
	public final void onDestroy() {
		if (null != plugin) {
			plugin.onDestroy();
		}
		super.onDestroy();
	}
}
