/*
 * Serializes an object to a byte array with Java serialization, logging the error and returning
 * null on failure.
 */
package com.nearme.game.sdk.common.util;

import com.nearme.plugin.framework.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class IOUtil {
	private IOUtil() {
	}

	/** Java serialization of the object; null where it can't be written. */
	public static byte[] ObjectToByte(Object object) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// An object that can't be serialized throws NotSerializableException, which is an
			// IOException, so the method ends in null.
			out.writeObject(object);
			// Closing flushes the stream's buffered bytes, so the array taken below is complete.
			out.close();
		} catch (IOException e) {
			LogUtils.log("IOUtil", "serialize failed: " + e);
			return null;
		}
		return bytes.toByteArray();
	}
}
