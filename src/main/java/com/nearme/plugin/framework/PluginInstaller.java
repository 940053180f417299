package com.nearme.plugin.framework;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Installs plugin packages shipped as assets and loads their classes. */
public final class PluginInstaller {
	private PluginInstaller() {
	}

	/** Copies the asset assetName to the app's plugin folder as pluginName; false where that fails. */
	public static boolean install(Context context, String pluginName, String assetName) {
		try (InputStream in = context.getAssets().open(assetName);
				OutputStream out = new FileOutputStream(pluginFile(context, pluginName))) {
			byte[] buffer = new byte[8192];
			int count;
			while (-1 != (count = in.read(buffer))) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			LogUtils.log("PluginInstaller", "install " + assetName + " failed: " + e);
			return false;
		}
	}

	/** Loads className from the installed plugin pluginName, the app's class loader as parent. */
	public static Class<?> loadClass(Context context, String pluginName, String className)
			throws ClassNotFoundException {
		String optimized = context.getDir("plugin_dex", Context.MODE_PRIVATE).getPath();
		return new DexClassLoader(pluginFile(context, pluginName).getPath(), optimized, null,
				context.getClassLoader()).loadClass(className);
	}

	private static File pluginFile(Context context, String pluginName) {
		return new File(context.getDir("plugins", Context.MODE_PRIVATE), pluginName);
	}
}
