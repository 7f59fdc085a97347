/*
 * Exposes a file API backed by native OsPaxApi calls, reached through the single shared instance
 * from getInstance. Each operation holds the RpcClient's mLock for the whole native call, so calls
 * from different threads run one at a time. Names are sent as default-charset bytes with a
 * trailing NUL. A failing native result becomes a FileOperateException whose code comes from
 * getLastError. An IOException is wrapped through the String constructor, except in filesize, and
 * a missing native library becomes code 100. finalize unregisters the instance and clears the
 * singleton.
 */
package com.pax.api;

import android.util.Log;

import com.pax.api.model.FILE_INFO;

import java.io.IOException;
import java.nio.ByteBuffer;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

@SuppressWarnings("unused")
public class FileOperateManager {

	/**
	 * Mode values are forwarded unchanged to the native open; the INVALID_MODE message refers to
	 * these two.
	 */
	public final static int O_RDWR    = 1;
    public final static int O_CREATE  = 2;
    public final static int SEEK_CUR = 0;       /* Seek from current position        */
    public final static int SEEK_SET = 1;       /* Seek from beginning of file       */
    public final static int SEEK_END = 2;       /* Seek from end of file             */
    
    private static final String TAG = "FileOperateManager";
    private RpcClient mRpcClient;

	/**
	 * Registers this manager with the RPC client once it is obtained. If RpcClient.getInstance
	 * fails, the PosSideException text only selects code 99 or 100 in the thrown exception.
	 */
	private FileOperateManager() throws FileOperateException {
		try {
			this.mRpcClient = RpcClient.getInstance();
		} catch (PosSideException e) {
			e.printStackTrace();
			throw new FileOperateException(e.getMessage());
		}
		mRpcClient.synManagersStatus(this, true);
	}

	/**
	 * Synchronized on the class so two threads cannot both see a null uniqueInstance and build two
	 * managers. A failed constructor leaves the field null, so a later call tries again.
	 */
	public static synchronized FileOperateManager getInstance()
			throws FileOperateException {
		if (uniqueInstance == null) {
			uniqueInstance = new FileOperateManager();
		}
		return uniqueInstance;
	}

	public int open(String filename, int mode)
			throws FileOperateException {
		if (filename == null) {
			throw new FileOperateException(
					(byte) 98, "filename cannot be null");
		}
		// The native side takes a NUL-terminated name, so a NUL is appended before conversion;
		// getBytes uses the platform default charset.
		filename = filename + '\0';
		byte[] filename_arr = filename.getBytes();
		int handle;
		synchronized (mRpcClient.mLock) {
			try {
				// A negative handle means failure. The reason is read with getLastError while
				// mLock is still held, which works because Java monitors are re-entrant, and no
				// other call can change the error in between.
				handle = OsPaxApi.open(filename_arr, mode);
				if (handle < 0) {
					FileOperateException e = new FileOperateException(getLastError());
					throw e;
				}
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
		return handle;
	}

	public byte[] read(int handle, int length)
			throws FileOperateException {
		// The buffer is sized by the caller's length; a negative length throws
		// NegativeArraySizeException before the lock is taken.
		byte[] dat = new byte[length];
		synchronized (mRpcClient.mLock) {
			try {
				int ret = OsPaxApi.read(handle, dat, length);
				if (ret < 0) {
					FileOperateException e = new FileOperateException(getLastError());
					throw e;
				}
				// Only the bytes actually read are returned: asking for 100 when the native call
				// yields 40 gives a 40-byte array, and a result of 0 gives an empty one.
				byte[] temp = new byte[ret];
				System.arraycopy(dat, 0, temp, 0, temp.length);
				return temp;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}

	public int write(int handle, byte[] dat)
			throws FileOperateException {
		if (dat == null)
			throw new FileOperateException(
					(byte) 98, "dat cannot be null.");
		synchronized (mRpcClient.mLock) {
			try {
				// The whole array is written, and the native count is passed back as is, so it may
				// be smaller than dat.length.
				int ret = OsPaxApi.write(handle, dat, dat.length);
				if (ret < 0) {
					FileOperateException e = new FileOperateException(getLastError());
					throw e;
				}
				return ret;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}

	public void close(int handle) throws FileOperateException {
		synchronized (mRpcClient.mLock) {
			try {
				// Success here is exactly 0, unlike open and read, where only a negative result is
				// an error.
				if(OsPaxApi.close(handle)!=0){
					FileOperateException e = new FileOperateException(getLastError());
					throw e;
				}
				return;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}

	public long tell(int handle) throws FileOperateException {
		synchronized (mRpcClient.mLock) {
			try {
				// Any negative position is treated as an error.
				long ret = OsPaxApi.tell(handle);
				if (ret < 0) {
					FileOperateException e = new FileOperateException(getLastError());
					throw e;
				}
			    return ret;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
						(byte) 100);
			}
		}
	}

	public void seek(int handle,long offset, int origin) throws FileOperateException {
		synchronized (mRpcClient.mLock) {
			try {
				// offset is narrowed to int, keeping its low 32 bits; origin is one of the SEEK_
				// constants.
				if(OsPaxApi.seek(handle, (int)offset, origin)!=0){
					FileOperateException e = new FileOperateException(getLastError());
					throw e;
				}
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}
	
	public int filesize(String filename) throws FileOperateException {
		if (filename == null)
			throw new FileOperateException(
					(byte) 98, "filename cannot be null.");

		filename = filename + '\0';
		byte[] filename_arr = filename.getBytes();
		int ret = 0;
		synchronized (mRpcClient.mLock) {
			try {
				ret = OsPaxApi.filesize(filename_arr);
				if (ret < 0) {
					FileOperateException e = new FileOperateException(getLastError());
					throw e;
				}
				return ret;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				// Unlike the other methods, an IOException here is reported with code 99 directly,
				// so its message is always "RPC I/O error".
				throw new FileOperateException(
						(byte) 99);
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}
	
	public int freesize() throws FileOperateException {
		synchronized (mRpcClient.mLock) {
			try {
				// The native value is returned without an error check, so a negative value reaches
				// the caller instead of an exception.
				return OsPaxApi.freesize();
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}

	public void truncate(int handle,long filesize) throws FileOperateException {
		synchronized (mRpcClient.mLock) {
			try {
				// The new size is narrowed to int before the call, and any non-zero result is an
				// error.
				if(OsPaxApi.truncate(handle,(int)filesize)!=0){
					FileOperateException e = new FileOperateException(getLastError());
					throw e;
				}
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}
	
	public int fexist(String filename) throws FileOperateException {
		if (filename == null)
			throw new FileOperateException(
					(byte) 98, "filename cannot be null.");

		filename = filename + '\0';
		byte[] filename_arr = filename.getBytes();
		synchronized (mRpcClient.mLock) {
			try {
				// The native result is returned raw, with no getLastError lookup; the caller must
				// interpret it.
				return OsPaxApi.fexist(filename_arr);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}
	
	public FILE_INFO[] getFileInfo() throws FileOperateException {
		// One record is serialized only to learn its length, and the buffer is sized for 256 such
		// records; a 40-byte record, for example, gives 10240 bytes.
		FILE_INFO[] obj_arr = new FILE_INFO[256];
		for(int i = 0;i<256;i++){
			obj_arr[i] = new FILE_INFO();
		}
		byte[] temp = obj_arr[0].serialToBuffer();
		byte[] buffer = new byte[temp.length*256];
		Log.i(TAG,"Get FileInfo len:"+buffer.length);
		synchronized (mRpcClient.mLock) {
			try {
				int ret = OsPaxApi.GetFileInfo(buffer);
				if(ret<0){
					FileOperateException e = new FileOperateException(getLastError());
					throw e;
				}
				Log.i(TAG,"Get FileInfo ret:"+ret);
				// ret is the number of records filled, and 0 gives an empty array. Each
				// data.get(temp) copies the next record into temp before it is decoded, so records
				// are taken in buffer order from offset 0.
				FILE_INFO[] result = new FILE_INFO[ret];
				for(int i = 0;i<ret;i++){
					result[i] = new FILE_INFO();
				}
				ByteBuffer data = ByteBuffer.wrap(buffer);
				for(int i = 0;i<ret;i++){
					data.get(temp);
					result[i].serialFromBuffer(temp);
				}
				return result;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}

	public void remove(String fname) throws FileOperateException {
		if (fname == null)
			throw new FileOperateException(
					(byte) 98, "filename cannot be null.");
		fname = fname + '\0';
		byte[] fname_arr = fname.getBytes();
		synchronized (mRpcClient.mLock) {
			try {
				int ret = OsPaxApi.remove(fname_arr);
				if(ret!=0){
					FileOperateException e = new FileOperateException(getLastError());
					throw e;
				}
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}
	
	public void fileToApp(String filename)
			throws FileOperateException {
		if (filename == null)
			throw new FileOperateException(
					(byte) 98, "filename cannot be null.");
		filename = filename + '\0';
		byte[] filename_arr = filename.getBytes();
		synchronized (mRpcClient.mLock) {
			try {
				// Only the low byte of the native result is kept. A non-zero byte goes to the code
				// table, so -2 gives "File Not exist" and -6 gives "File type error".
				int ret = OsPaxApi.FileToApp(filename_arr);
				byte result = (byte)ret;
				if (result != 0) {
					throw new FileOperateException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}

	public void fileToMonitor(String filename)
			throws FileOperateException {
		if (filename == null)
			throw new FileOperateException(
					(byte) 98, "filename cannot be null.");
		filename = filename + '\0';
		byte[] filename_arr = filename.getBytes();
		synchronized (mRpcClient.mLock) {
			try {
				// Uses the same byte truncation and table lookup as fileToApp, without consulting
				// getLastError.
				byte result = (byte) OsPaxApi.FileToMonitor(filename_arr);
				if(result !=0){
					throw new FileOperateException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}
	
	public void fileToParam(String filename,String path,int offset)
			throws FileOperateException {
		if (filename == null)
			throw new FileOperateException(
					(byte) 98, "filename cannot be null.");
		filename = filename + '\0';
		byte[] filename_arr = filename.getBytes();
		// path is checked only after filename, so a null filename is reported first; both are
		// NUL-terminated.
		if (path == null)
			throw new FileOperateException(
					(byte) 98, "appname cannot be null.");
		path = path + '\0';
		byte[] path_arr = path.getBytes();
		synchronized (mRpcClient.mLock) {
			try {
				// offset is passed unchanged along with both names.
				int ret = OsPaxApi.FileToParam(filename_arr,path_arr, offset);
				byte result = (byte)ret;
				if (result != 0) {
					throw new FileOperateException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}

	/**
	 * A null filename throws NullPointerException, and a NUL terminator is appended. Only four
	 * codes raise an exception; others, such as -14, return normally.
	 */
	public void fileToFont(String filename)
			throws FileOperateException {
		synchronized (mRpcClient.mLock) {
			try {
				int ret = OsPaxApi.FileToFont(filename.concat("\0").getBytes());
				byte result = (byte)ret;
				// These four codes carry explicit messages instead of the table text, so -13 reads
				// "Invalid font file" rather than "Font error".
				if (result == FileOperateException.FTO_RET_APPINFO_ERR)
					throw new FileOperateException(result, "Current application information error");
		        else if (result == FileOperateException.FTO_RET_FILE_NO_EXIST)
		        	throw new FileOperateException(result, "File not exists");
		        else if (result == FileOperateException.FTO_RET_PARAM_ERR)
		        	throw new FileOperateException(result, "Parameters error");
		        else if (result == FileOperateException.FTO_RET_FONT_ERR)
		        	throw new FileOperateException(result, "Invalid font file");
				return;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}

	/**
	 * Returns the low byte of the native last-error value. The other methods call it inside their
	 * own locked section to build the exception code, so a failure here is thrown from within that
	 * error path.
	 */
	public byte getLastError() throws FileOperateException {
		synchronized (mRpcClient.mLock) {
			try {
			    int ret = OsPaxApi.GetLastError();
			    return (byte)ret;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}

	public void fsRecycle(int param) throws FileOperateException {
		synchronized (mRpcClient.mLock) {
			try {
			    // The native return value is discarded, so only I/O or link failures are reported.
			    OsPaxApi.FsRecycle(param);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new FileOperateException(e.getMessage());
			} catch (java.lang.UnsatisfiedLinkError e) {
				throw new FileOperateException(
					(byte) 100);
			}
		}
	}

	/**
	 * The null check makes a second call do nothing. The method reverses the constructor's
	 * registration, finalizes the RPC client, and clears uniqueInstance so the next getInstance
	 * builds a new manager. Any Throwable is rethrown through the String constructor, so it
	 * carries code 99 or 100.
	 */
	@Override
	public void finalize() throws FileOperateException {
		try {
			if (mRpcClient != null) {
				System.out.println("FileOperateManager finalize()");
				mRpcClient.synManagersStatus(this, false);
				mRpcClient.finalize();
				this.mRpcClient = null;
				uniqueInstance = null;
				super.finalize();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new FileOperateException(e.getMessage());
		}
	}

	/**
	 * Holds the singleton; getInstance sets it and finalize clears it.
	 */
	private static FileOperateManager uniqueInstance = null;
}
