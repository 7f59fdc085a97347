package com.landicorp.deviceservice.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crash-safe rewrite of one file: mark() keeps a copy of the current file (path + ".bak") before
 * it is rewritten, and sync() drops the copy once the new content is on disk. A copy found by the
 * next mark() means the last rewrite did not finish, and the copy is put back first.
 */
public class FileSynchronizer {

	private final File file;
	private final File backup;

	public FileSynchronizer(String path) {
		file = new File(path);
		backup = new File(path + ".bak");
	}

	public void mark() throws IOException {
		if (backup.exists()) {
			copy(backup, file);
		}
		if (file.exists()) {
			copy(file, backup);
		}
	}

	public void sync() throws IOException {
		if (backup.exists() && !backup.delete()) {
			throw new IOException("cannot delete " + backup);
		}
	}

	private static void copy(File from, File to) throws IOException {
		try (InputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.getFD().sync();
		}
	}
}
