package com.landicorp.android.eptapi.file;

import android.content.Context;

import com.landicorp.android.eptapi.DeviceService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * Stand-in for a terminal parameter file of Landi's EPT device API (not served). The file is
 * params/&lt;name&gt; in the logged-in app's files folder, in key=value lines (UTF-8). The first
 * isFirstRun for a file answers true and leaves a mark (params/&lt;name&gt;.run) so later ones
 * answer false.
 */
public class ParameterFile {

	private final String name;

	public ParameterFile(String name, String key) {
		this.name = name;
	}

	private File file(String suffix) {
		Context context = DeviceService.getContext();
		if (context == null) {
			return null;
		}
		return new File(new File(context.getFilesDir(), "params"), name + suffix);
	}

	public boolean isExists() {
		File f = file("");
		return f != null && f.isFile();
	}

	public boolean isFirstRun() {
		File mark = file(".run");
		if (mark == null || mark.exists()) {
			return false;
		}
		try {
			mark.getParentFile().mkdirs();
			return mark.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	private Properties load() {
		Properties p = new Properties();
		File f = file("");
		if (f != null && f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(new InputStreamReader(in, Charset.forName("UTF-8")));
			} catch (IOException e) {
				p.clear();
			}
		}
		return p;
	}

	public String getString(String key, String defValue) {
		return load().getProperty(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		String value = load().getProperty(key);
		return value == null ? defValue : Boolean.parseBoolean(value.trim());
	}
}
