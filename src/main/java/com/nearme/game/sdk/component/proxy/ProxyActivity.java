/*
 * Shows a plugin screen inside an SDK activity. The intent names a plugin and a Fragment class;
 * that class is loaded from the installed plugin, created, and added over the activity's content
 * view.
 */
package com.nearme.game.sdk.component.proxy;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.nearme.plugin.framework.LogUtils;
import com.nearme.plugin.framework.PluginInstaller;

/** Shows the plugin's screen (LAUNCH_COMPONENT of PLUGIN_NAME, a Fragment) in the SDK's process. */
public class ProxyActivity extends Activity {
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String component = getIntent().getStringExtra("LAUNCH_COMPONENT");
		try {
			Fragment screen = (Fragment) PluginInstaller.loadClass(this, getIntent().getStringExtra("PLUGIN_NAME"),
					component).newInstance();
			getFragmentManager().beginTransaction().add(android.R.id.content, screen).commit();
		} catch (Exception e) {
			// If the class can't be loaded, can't be created or isn't a Fragment, the failure is
			// logged and the activity closes rather than staying blank.
			LogUtils.log("ProxyActivity", "load " + component + " failed: " + e);
			finish();
		}
	}
}
