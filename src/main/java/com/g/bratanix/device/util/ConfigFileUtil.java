/*
 * read and write both go through java.util.Properties, so keys and values are escaped in the file
 * and their order is not kept.
 */
package com.g.bratanix.device.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads and writes a key=value file; a missing or unreadable file reads as empty.
 */
public final class ConfigFileUtil {
	public static HashMap<String, String> read(String path, String charset) {
		HashMap<String, String> map = new HashMap<String, String>();
		File file = new File(path);
		// A directory or a missing path returns the empty map without trying to open it.
		if (!file.isFile()) {
			return map;
		}
		try (FileInputStream in = new FileInputStream(file)) {
			Properties properties = new Properties();
			// Reads in the caller's charset while write always uses UTF-8, so pass "UTF-8" to read
			// back what write stored.
			properties.load(new java.io.InputStreamReader(in, charset));
			for (String name : properties.stringPropertyNames()) {
				map.put(name, properties.getProperty(name));
			}
		} catch (Exception ignored) {
		}
		return map;
	}

	public static boolean write(String path, Map<String, String> content) {
		File file = new File(path);
		try {
			if (file.getParentFile() != null) {
				// Creates any missing parent folders. If that fails, opening the file throws and
				// write returns false.
				file.getParentFile().mkdirs();
			}
			Properties properties = new Properties();
			// Properties is a Hashtable, so a null key or value throws here, and write reports it
			// as false.
			properties.putAll(content);
			try (FileOutputStream out = new FileOutputStream(file)) {
				properties.store(new java.io.OutputStreamWriter(out, "UTF-8"), null);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
