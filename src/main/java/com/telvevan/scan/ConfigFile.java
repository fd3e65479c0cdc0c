package com.telvevan.scan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A key/value file, one "KEY=VALUE" per line. Keys are case-sensitive and may hold dots.
 */
public final class ConfigFile {
	private final String path;
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public ConfigFile(String path) {
		this.path = path;
	}

	/** Reads the file; a missing or unreadable file leaves it empty. */
	public boolean load() {
		values.clear();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int sep = line.indexOf('=');
					if (sep > 0)
						values.put(line.substring(0, sep).trim(), line.substring(sep + 1).trim());
				}
			} finally {
				reader.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The value of key, or null when there is none. */
	public String getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, String value) {
		values.put(key, value == null ? "" : value);
	}

	/** Writes every key, creating the file and its folder when missing. */
	public boolean save() {
		try {
			File parent = new File(path).getParentFile();
			if (parent != null)
				parent.mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
			try {
				for (Map.Entry<String, String> entry : values.entrySet())
					writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
			} finally {
				writer.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
