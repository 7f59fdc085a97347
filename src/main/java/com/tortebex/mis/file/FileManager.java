/*
 * Resolves and reads the files the native layer asks for, taking them either from the app's assets
 * or from the file system. The choice comes from TortebexMisProxyNative.getState(): 0 selects
 * assets, 1 selects a plain path. getFilePath writes a NUL-terminated path into the caller's
 * buffer and returns its length. In asset mode it first copies the asset to the app files
 * directory, and it keeps any copy already there. readFile and readAssetFile fill the caller's
 * buffer and return the byte count, or -1.
 */
package com.tortebex.mis.file;

import android.content.Context;
import android.content.res.AssetManager;

import com.tortebex.mis.android.TortebexMisProxyNative;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManager {
	/**
	 * Same directory name as in ProxyBase, but here it sits under the app's internal files
	 * directory.
	 */
	private static final String PROXY_DIR_NAME = "/tortebexProxy";
	private static final String TAG = "TortebexMisFileManager";
	private static final int RESULT_OK = 0;
	private static final int RESULT_ERROR = -1;

	/**
	 * Writes a NUL-terminated path into outPath and returns its length, or -1. In mode 0
	 * (RESULT_OK here) the asset is copied under filesDir/tortebexProxy. In mode 1 the path is used
	 * as given.
	 */
	public static int getFilePath(Context context, String relativePath, byte[] outPath) {
		int ret = -1;
		switch (TortebexMisProxyNative.getState()) {
		case RESULT_OK: {
			if (null == context) {
				TortebexMisProxyNative.logError("GetFilePath asset context is null");
				return ret;
			} else {
				TortebexMisProxyNative.logDebug("GetFilePath asset type");
				return copyAssetToFile(context, relativePath, outPath);
			}
		}
		case 1: {
			File f = new File(relativePath);
			if (f.exists() && f.isFile()) {
				TortebexMisProxyNative.logDebug("GetFilePath file type");

				// outPath must hold the path plus one terminator byte. For "/a/b.cfg" (8
				// characters), bytes 0 to 7 hold the path, outPath[8] is 0, and 8 is returned.
				System.arraycopy(relativePath.getBytes(), 0, outPath, 0, relativePath.length());
				outPath[relativePath.length()] = 0;
				TortebexMisProxyNative.logDebug("GetFilePath file :"
						+ new String(outPath, 0, relativePath.length()));
				return relativePath.length();
			} else {
				TortebexMisProxyNative.logError("GetFilePath file config no exit : " + relativePath);
				return -1;
			}
		}
		default: {
			TortebexMisProxyNative.logError("GetFilePath file type error");
			return ret;
		}
		}
	}

	/**
	 * The copy goes to filesDir/tortebexProxy/relativePath. relativePath may contain
	 * subdirectories, so the parent of dest is created rather than dirname.
	 */
	private static int copyAssetToFile(Context context, String relativePath, byte[] outPath) {
		int ret = RESULT_ERROR;
		File mydir = context.getFilesDir();
		String dirname = mydir.getAbsolutePath() + PROXY_DIR_NAME;
		String filename = relativePath;

		File dest = new File(dirname, filename);

		if (ensureDir(dest.getParent()) == false) {
			TortebexMisProxyNative.logError("create file fail : " + dirname);
			return ret;
		}

		InputStream assetIo = null;
		OutputStream out = null;
		int assetLen = 0;
		try {
			assetIo = context.getAssets().open(relativePath, AssetManager.ACCESS_BUFFER);
			// A zero-length asset is treated the same as a failed open.
			assetLen = assetIo.available();

			if (null == assetIo || (0 == assetLen)) {
				TortebexMisProxyNative.logError("get asset file fail");
				ret = RESULT_ERROR;
			} else if (dest.exists()) {
				TortebexMisProxyNative.logDebug("cng file exists");
				ret = RESULT_OK;
			} else {
				if (null != assetIo && (dest.exists() == false)) {
					out = new FileOutputStream(dest);
					byte[] buf = new byte[1024];
					int len;

					while ((len = assetIo.read(buf)) != -1) {
						out.write(buf, 0, len);
					}

					TortebexMisProxyNative.logError("asset create cng file");
					ret = RESULT_OK;
				} else {
					TortebexMisProxyNative.logError("asset get cng file error");
					ret = RESULT_ERROR;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written copy is removed only when the output stream had been opened.
			if (out != null) {
				dest.delete();
			}
			ret = RESULT_ERROR;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (assetIo != null) {
				try {
					assetIo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// On success the return value becomes the path length, not 0, matching mode 1 of
		// getFilePath.
		if (ret == RESULT_OK) {
			System.arraycopy(dest.getAbsolutePath().getBytes(), 0, outPath, 0, dest
					.getAbsolutePath().length());
			outPath[dest.getAbsolutePath().length()] = 0;
			TortebexMisProxyNative.logDebug("GetFilePatha asset file :" + new String(outPath));
			ret = dest.getAbsolutePath().length();
		}

		return ret;
	}

	/**
	 * Returns true when the path already exists, or otherwise when mkdirs creates it.
	 */
	private static boolean ensureDir(String path) {
		File f = new File(path);
		if (false == f.exists()) {
			return f.mkdirs();
		} else
			return true;
	}

	/**
	 * In file mode one read fills at most buff.length bytes and buffSize is not consulted; in
	 * asset mode the size check happens in readAssetFile. Missing files and exceptions give -1,
	 * and only closing the stream can throw IOException out of this method.
	 */
	public static int readFile(Context context, String filePath, byte[] buff, int buffSize)
			throws IOException {
		int ret = -1;
		BufferedInputStream source = null;
		try {
			TortebexMisProxyNative.logDebug(String.format("read file path=%s", filePath));
			if (TortebexMisProxyNative.getState() == 0) {
				ret = readAssetFile(context, filePath, buff, buffSize);
			} else {
				File file = new File(filePath);
				if (!file.exists() || !file.isFile()) {
					TortebexMisProxyNative.logWarn("read file is not exists");
					ret = -1;
				} else {
					source = new BufferedInputStream(new FileInputStream(file));
					ret = source.read(buff);
				}
			}
			TortebexMisProxyNative.logDebug(String.format("read file ret=%d", ret));
		} catch (Exception e) {
			ret = -1;
			TortebexMisProxyNative.logError(String.format("read file error:%s", e.getMessage()));
		} finally {
			if (source != null) {
				source.close();
			}
		}
		return ret;
	}

	/**
	 * An asset larger than buffSize is rejected. Otherwise a single read must return exactly
	 * available() bytes. For example, a 300-byte asset with buffSize 256 gives -1, and with
	 * buffSize 512 gives 300.
	 */
	public static int readAssetFile(Context context, String fileName, byte[] buff, int buffSize) {
		int ret = -1;
		InputStream assetIO = null;
		try {
			assetIO = context.getAssets().open(fileName, AssetManager.ACCESS_BUFFER);
			if (assetIO != null) {
				int assetLen = assetIO.available();
				if (assetLen > buffSize) {
					TortebexMisProxyNative.logWarn("file manager buff size over flow");
					ret = -1;
				} else if (assetLen == assetIO.read(buff)) {
					ret = assetLen;
				} else {
					TortebexMisProxyNative.logWarn("file manager read file fail");
					ret = -1;
				}
			} else {
				TortebexMisProxyNative.logWarn("file manager input stream is null");
				ret = -1;
			}
		} catch (IOException e) {
			e.printStackTrace();
			TortebexMisProxyNative.logError("file manager " + e.toString());
			ret = -1;
		} finally {
			if (assetIO != null) {
				try {
					assetIO.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
}
