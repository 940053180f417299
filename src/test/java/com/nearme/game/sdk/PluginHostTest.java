/*
 * Tests the plugin host pieces on their own: ending the SDK's process by its manifest name, and
 * handling a plugin asset or screen class that can't be found.
 */
package com.nearme.game.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nearme.game.sdk.common.util.AppUtil;
import com.nearme.game.sdk.component.proxy.ProxyActivity;
import com.nearme.plugin.framework.PluginInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {
	@Test
	public void onlyTheProxiesProcessIsEnded() {
		Application app = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		// The pids 4001 and 4002 are set by the test; the second process uses the ":gcsdk" suffix,
		// which the test expects the manifest to give ProxyApiService.
		processes.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 4001, null));
		processes.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":gcsdk", 4002, null));
		// exitSdkPluginProcess looks up ProxyApiService's process name in the manifest and kills
		// only the processes with that exact name, so 4002 is killed and the game's 4001 is not.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);

		AppUtil.exitSdkPluginProcess(app);
		assertTrue(ShadowProcess.wasKilled(4002));
		assertFalse(ShadowProcess.wasKilled(4001));
	}

	@Test
	public void aMissingPluginIsNotInstalledNorShown() {
		// Opening a missing asset throws IOException, so install logs the error and returns false
		// without copying anything.
		assertFalse(PluginInstaller.install(RuntimeEnvironment.getApplication(), "other.so", "missing.so"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class);
		intent.putExtra("PLUGIN_NAME", "oppo_game_service.so");
		intent.putExtra("LAUNCH_COMPONENT", "com.nearme.game.service.ui.activity.Missing");
		// The named class can't be loaded, so onCreate logs the failure and finishes the activity
		// instead of adding a fragment.
		assertTrue(Robolectric.buildActivity(ProxyActivity.class, intent).create().get().isFinishing());
	}
}
